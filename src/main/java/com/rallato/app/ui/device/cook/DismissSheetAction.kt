/*
 * Closes the bottom sheet by writing false into the shared openBottomSheet state when this is
 * invoked as a no-argument callback.
 */
package com.rallato.app.ui.device.cook

import androidx.compose.runtime.MutableState

internal class DismissSheetAction(private val openBottomSheet: MutableState<Boolean>) : Function0<Unit> {
    override fun invoke() {
        CookerHoodModeActivity.setOpenBottomSheet(this.openBottomSheet, false)
    }
}
