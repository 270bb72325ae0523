/*
 * Hides the bottom sheet in a coroutine. When that job ends for any reason, it marks the sheet
 * closed, but only if the sheet is no longer visible.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class OnDismissAction(
    private val coroutineScope: CoroutineScope,
    private val sheetState: SheetState,
    private val openBottomSheet: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        coroutineScope.launch {
            sheetState.hide()
        }.invokeOnCompletion {
            if (!sheetState.isVisible) {
                openBottomSheet.value = false
            }
        }
    }
}
