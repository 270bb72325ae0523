/*
 * Does the same as DismissSheetAction: it animates the sheet hidden, and once that job completes
 * or is cancelled it drops the open flag only when the sheet is no longer visible.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class HideSheetAction(
    private val scope: CoroutineScope,
    private val sheetState: SheetState,
    private val openBottomSheet: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            sheetState.hide()
        }.invokeOnCompletion {
            // Close the sheet only once it is no longer visible
            if (!sheetState.isVisible) {
                openBottomSheet.value = false
            }
        }
    }
}
