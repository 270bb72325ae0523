/*
 * Suspends while the given sheet is hidden through SheetState.hide().
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.material3.SheetState

suspend fun SheetHideCoroutine(
    sheetState: SheetState,
) {
    sheetState.hide()
}
