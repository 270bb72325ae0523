/*
 * Callback that animates the bottom sheet closed in a coroutine and then clears the open flag.
 */
package com.rallato.app.ui.device.cook

import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class HideBottomSheetAction(
    private val coroutineScope: CoroutineScope,
    private val sheetState: SheetState,
    private val openBottomSheetDelegate: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        coroutineScope.launch {
            sheetState.hide()
        }
            .invokeOnCompletion {
                // The completion handler also runs on cancellation, so the flag is cleared only if
                // the sheet really ended hidden.
                if (!sheetState.isVisible) {
                    openBottomSheetDelegate.value = false
                }
            }
    }
}
