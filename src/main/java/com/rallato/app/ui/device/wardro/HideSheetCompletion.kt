/*
 * Runs when the hide job ends, whether normally or by cancellation; the throwable is ignored and
 * only the sheet's visibility decides.
 */
package com.rallato.app.ui.device.wardro

/** 收尾：弹层已不可见时关闭底部弹层标志。 */
internal class HideSheetCompletion(
    private val sheetState: androidx.compose.material3.SheetState,
    private val openBottomSheet: androidx.compose.runtime.MutableState<Boolean>,
) : (Throwable?) -> Unit {
    override fun invoke(e: Throwable?) {
        if (!sheetState.isVisible) {
            openBottomSheet.value = false
        }
    }
}
