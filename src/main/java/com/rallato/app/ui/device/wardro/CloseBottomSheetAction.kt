/*
 * Closes the bottom sheet by writing false into openBottomSheet through
 * UploadClothActivity.setSelectionModeValue when invoked.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.runtime.MutableState

class CloseBottomSheetAction(
    private val openBottomSheet: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        UploadClothActivity.setSelectionModeValue(
            openBottomSheet = openBottomSheet,
            nextValue = false
        )
    }
}
