/*
 * Hides a Material 3 bottom sheet with an animation on the given scope, then lets a completion
 * handler clear the open flag. The flag therefore changes only after hide has finished, not while
 * the sheet is still animating away.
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
    private val openBottomSheet: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // invokeOnCompletion fires whether the job completes normally, is cancelled or fails, and
        // the handler decides what to do from the sheet's visibility.
        coroutineScope.launch(block = HideSheetCoroutine(sheetState))
            .invokeOnCompletion(HideSheetCompletionHandler(sheetState, openBottomSheet))
    }
}
