/*
 * Suspends until the Material3 bottom sheet finishes its hide animation.
 */
package com.rallato.app.ui.device.wash

import androidx.compose.material3.SheetState

suspend fun sheetHideCoroutine(sheetState: SheetState) {
    sheetState.hide()
}
