/*
 * Sets the bottom-sheet flag to true, so repeated calls keep the sheet open rather than toggling
 * it.
 */
package com.rallato.app.ui.device.wash

import androidx.compose.runtime.MutableState

/**
 * 打开底部面板。
 */
class OpenBottomSheetAction(
    private val openBottomSheet: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        openBottomSheet.value = true
    }
}
