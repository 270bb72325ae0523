/*
 * Callable that hides the sheet in a new coroutine and, once that job finishes, fails or is
 * cancelled, clears openBottomSheet if the sheet is hidden.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SheetHideAction(
    private val scope: CoroutineScope,
    private val sheetState: SheetState,
    private val openBottomSheet: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            SheetHideCoroutine(sheetState)
        }.invokeOnCompletion(
            SheetDismissCallback(sheetState, openBottomSheet)
        )
    }
}
