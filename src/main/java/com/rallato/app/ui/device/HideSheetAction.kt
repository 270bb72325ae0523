/*
 * No-argument action that launches a hide of the bottom sheet and, when that job completes, clears
 * the shared open flag.
 */
package com.rallato.app.ui.device

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
class HideSheetAction(
    private val coroutineScope: CoroutineScope,
    private val sheetState: SheetState,
    private val openBottomSheetDelegate: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        coroutineScope.launch { sheetState.hide() }
            .invokeOnCompletion {
            // This runs even if the hide was cancelled, so the flag stays true while the sheet is
            // still visible.
            if (!sheetState.isVisible) {
                openBottomSheetDelegate.value = false
            }
        }
    }
}
