/*
 * Runs when the sheet hide job ends, whether it finished, was cancelled or failed, and checks the
 * sheet's visibility.
 */
package com.rallato.app.ui.device.wash

import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState

import com.rallato.app.ui.device.wash.WashStateAccessors.setEnabled

class ShowSheetCompletion(
    private val sheetState: SheetState,
    private val openBottomSheet: MutableState<Boolean>
) : (Throwable?) -> Unit {
    override fun invoke(p1: Throwable?) {
        // The open flag is cleared only when the sheet is no longer visible, so the sheet and the
        // flag do not disagree.
        if (!sheetState.isVisible) {
            setEnabled(openBottomSheet, false)
        }
    }
}
