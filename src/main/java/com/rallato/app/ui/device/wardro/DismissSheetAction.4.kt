/*
 * Callback with no arguments that hides the bottom sheet on the given scope, then clears the open
 * flag only if the sheet ended invisible, so a cancelled hide leaves the flag set.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class DismissSheetAction(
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
