/*
 * Closes the bottom sheet by setting the shared openBottomSheet state to false, unlike
 * LoadChildFilterList, which toggles it.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.runtime.MutableState

class BottomSheetDismiss(
    private val openBottomSheet: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        CloakFilterResultActivity.setOpenBottomSheet(openBottomSheet, false)
    }
}
