/*
 * Wraps sheetState.hide() as a launch block, which suspends until the sheet has finished hiding.
 */
package com.rallato.app.ui.device

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import kotlinx.coroutines.CoroutineScope

@OptIn(ExperimentalMaterial3Api::class)
class HideSheetCoroutine(
    private val sheetState: SheetState
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope argument is unused; the block exists only to run the suspending hide.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        sheetState.hide()
    }
}
