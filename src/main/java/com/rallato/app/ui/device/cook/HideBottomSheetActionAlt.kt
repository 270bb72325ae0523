/*
 * Hides the bottom sheet in a coroutine and afterwards marks it closed in shared state.
 */
package com.rallato.app.ui.device.cook

import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class HideBottomSheetActionAlt(
    private val coroutineScope: CoroutineScope,
    private val sheetState: SheetState,
    private val openBottomSheetDelegate: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        coroutineScope.launch() {
            sheetState.hide()
        }.invokeOnCompletion {
            // Runs even if the hide was cancelled; the open flag is dropped only when the sheet is
            // no longer visible.
            if (!sheetState.isVisible) {
                openBottomSheetDelegate.value = false
            }
        }
    }
}
