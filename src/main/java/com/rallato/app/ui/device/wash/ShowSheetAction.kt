/*
 * Runs the same hide-then-complete sequence as HideSheetAction, passing ShowSheetCompletion as the
 * completion handler.
 */
package com.rallato.app.ui.device.wash

import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ShowSheetAction(
    private val scope: CoroutineScope,
    private val sheetState: SheetState,
    private val openBottomSheet: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // Hide the bottom sheet
        scope.launch {
            // hide suspends until the sheet animation ends, and cancelling the scope cuts it
            // short.
            sheetState.hide()
        }.invokeOnCompletion(ShowSheetCompletion(sheetState, openBottomSheet))
    }
}
