/*
 * Selection callback that ignores its string, hides the bottom sheet in the given scope, then
 * clears the shared open flag once the hide job ends.
 */
package com.rallato.app.ui.device

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
class DismissOnSelect(
    private val coroutineScope: CoroutineScope,
    private val sheetState: SheetState,
    private val openBottomSheetDelegate: MutableState<Boolean>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        coroutineScope.launch { sheetState.hide() }
            .invokeOnCompletion {
            // Completion also fires on cancellation, so the flag is cleared only if the sheet
            // really ended hidden.
            if (!sheetState.isVisible) {
                openBottomSheetDelegate.value = false
            }
        }
    }
}
