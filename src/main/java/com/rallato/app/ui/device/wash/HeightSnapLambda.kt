/*
 * Release handler for the panel. It animates for 200 to one of two end states, fully open at
 * screenHieght or shut at 0.dp, and calls onClose only when shut.
 */
package com.rallato.app.ui.device.wash

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.rallato.app.helper.AppHelper

class HeightSnapLambda(
    private val heightChangeDuration: MutableState<Int>,
    private val screenHieght: Dp,
    private val onClose: () -> Unit,
    private val componentHeight: MutableState<Dp>,
    private val isShowReset: MutableState<Boolean>
): () -> Unit {

    override fun invoke() {
        // 松开手时，根据高度判断，高于屏高3/5回到顶部，低于屏高3/5关闭底部栏
        heightChangeDuration.value = 200
        // With an 800.dp screen the cut is 480.dp, so releasing at 470.dp closes the panel.
        if (componentHeight.value < screenHieght * 3 / 5) {
            componentHeight.value = 0.dp
            // This is copied before onClose runs, so the flag is already in AppHelper when the
            // callback executes.
            AppHelper.isReset = isShowReset.value
            onClose()
        } else componentHeight.value = screenHieght
    }

}
