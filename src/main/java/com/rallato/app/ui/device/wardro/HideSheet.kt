/*
 * Suspending shortcut that hides the sheet, so it must run in a coroutine.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState

@OptIn(ExperimentalMaterial3Api::class)
internal suspend fun SheetState.hideSheet() {
    hide()
}
