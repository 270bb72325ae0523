/*
 * Hides the bottom sheet in a coroutine and, once that coroutine ends, marks the sheet closed if
 * it is no longer visible.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
class SheetHideHandler(
    private val coroutineScope: CoroutineScope,
    private val sheetState: SheetState,
    private val openBottomSheet: MutableState<Boolean>
) : Function0<Unit> {
    override operator fun invoke() {
        coroutineScope.launch {
            sheetState.hide()
        }.invokeOnCompletion {
            // Checking visibility keeps the flag set if the hide was cancelled while the sheet
            // still shows.
            if (!sheetState.isVisible)
                openBottomSheet.value = false
        }
    }
}
