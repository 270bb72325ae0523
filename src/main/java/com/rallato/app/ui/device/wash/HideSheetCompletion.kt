/*
 * Runs after a hide job ends and clears the open flag only if the sheet has really become
 * invisible.
 */
package com.rallato.app.ui.device.wash

import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState

import com.rallato.app.ui.device.wash.WashStateAccessors.setEnabled

class HideSheetCompletion(
    private val sheetState: SheetState,
    private val openBottomSheet: MutableState<Boolean>
) : (Throwable?) -> Unit {
    override fun invoke(p1: Throwable?) {
        // The cause is ignored, so if the hide was cancelled while the sheet was still showing,
        // openBottomSheet stays true.
        if (!sheetState.isVisible) {
            setEnabled(openBottomSheet, false)
        }
    }
}
