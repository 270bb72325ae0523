/*
 * Hides the bottom sheet in a coroutine, then hands the result to HideSheetCompletion, which
 * clears the open flag.
 */
package com.rallato.app.ui.device.wash

import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class HideSheetAction(
    private val scope: CoroutineScope,
    private val sheetState: SheetState,
    private val openBottomSheet: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // invokeOnCompletion fires on normal completion and also on cancellation or failure, so
        // the flag check in the handler runs either way.
        scope.launch {
            sheetState.hide()
        }.invokeOnCompletion(HideSheetCompletion(sheetState, openBottomSheet))
    }
}
