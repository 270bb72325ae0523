/*
 * Callable dismiss handler: invoking it sets the shared bottom-sheet open flag to false.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.runtime.MutableState

// 自定义 dismiss 行为
class DismissSheetAction(
    private val openBottomSheet: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        openBottomSheet.value = false
    }

}
