/*
 * Ignores the throwable and clears the open flag only when the sheet is no longer visible, just as
 * the completion handlers do.
 */
package com.rallato.app.ui.device.wash

import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState

import com.rallato.app.ui.device.wash.WashStateAccessors.setEnabled

class ShowSheetErrorHandler(
    private val sheetState: SheetState,
    private val openBottomSheet: MutableState<Boolean>
) : (Throwable?) -> Unit {
    override fun invoke(p1: Throwable?) {
        if (!sheetState.isVisible) {
            setEnabled(openBottomSheet, false)
        }
    }
}
