/*
 * Runs when the sheet-hiding job ends and marks the sheet closed only if it really is hidden.
 */
package com.rallato.app.ui.device

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState

@OptIn(ExperimentalMaterial3Api::class)
class HideSheetCompletionHandler(
    private val sheetState: SheetState,
    private val openBottomSheet: MutableState<Boolean>
) : (Throwable?) -> Unit {
    /**
     * The cause is ignored. If hide was cancelled while the sheet was still showing, isVisible
     * stays true and openBottomSheet stays true.
     */
    override fun invoke(cause: Throwable?) {
        // Only close the sheet once it has actually been hidden
        if (!sheetState.isVisible) {
            openBottomSheet.value = false
        }
    }
}
