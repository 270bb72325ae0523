/*
 * Suspends on SheetState.hide until the sheet finishes hiding.
 */
package com.rallato.app.ui.device.wardro

/** UploadClothActivity 内「隐藏底部弹层」协程体。 */
internal suspend fun hideSheetCoroutine(
    sheetState: androidx.compose.material3.SheetState,
) {
    sheetState.hide()
}
