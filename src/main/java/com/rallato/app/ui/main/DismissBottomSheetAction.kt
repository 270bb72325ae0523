/*
 * Runs the same steps as CloseBottomSheetAction: it hides the sheet in a coroutine and clears the
 * open flag after completion.
 */
package com.rallato.app.ui.main

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
class DismissBottomSheetAction(
    private val coroutineScope: CoroutineScope,
    private val sheetState: SheetState,
    private val openBottomSheet: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        coroutineScope.launch {
                sheetState.hide()
        }.invokeOnCompletion {
            // If the hide is cancelled, the sheet can still be visible, and then openBottomSheet
            // keeps its true value.
            if (!sheetState.isVisible) {
                openBottomSheet.value = false
            }
        }
    }
}
