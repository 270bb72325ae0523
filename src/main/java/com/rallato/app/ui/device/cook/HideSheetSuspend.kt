/*
 * Wraps sheetState.hide() as a suspend invoke, so callers need a coroutine.
 */
package com.rallato.app.ui.device.cook

import androidx.compose.material3.SheetState

 class HideSheetSuspend(
    private val sheetState:SheetState
)  {
    suspend operator fun invoke() {

        sheetState.hide()
    }
}
