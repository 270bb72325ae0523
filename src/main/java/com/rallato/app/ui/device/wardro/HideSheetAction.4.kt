/*
 * Launches the sheet-hiding coroutine in the given scope and, once that job finishes for any
 * reason, lets HideSheetCompletion decide whether to clear the open flag.
 */
package com.rallato.app.ui.device.wardro

import kotlinx.coroutines.launch

/** 启动「隐藏底部弹层」协程，并在结束时挂上收尾回调。 */
internal class HideSheetAction(
    private val scope: kotlinx.coroutines.CoroutineScope,
    private val sheetState: androidx.compose.material3.SheetState,
    private val openBottomSheet: androidx.compose.runtime.MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        scope.launch { hideSheetCoroutine(sheetState) }
            .invokeOnCompletion(HideSheetCompletion(sheetState, openBottomSheet))
    }
}
