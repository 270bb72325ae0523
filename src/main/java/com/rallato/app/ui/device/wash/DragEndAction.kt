/*
 * Settles the panel when a drag ends, animating over 200 ms either shut or to full screen height,
 * depending on where it was released.
 */
package com.rallato.app.ui.device.wash

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper

class DragEndAction(
    private val heightChangeDuration: MutableState<Int>,
    private val screenHieght: Dp,
    private val onClose: () -> Unit,
    private val componentHeight: MutableState<Dp>,
    private val isShowReset: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        heightChangeDuration.value = 200
        // Close when released below three fifths of the screen height
        if (componentHeight.readComponentHeight() < screenHieght * 3 / 5) {
            componentHeight.setHeight(0.dp)
            // Copies the reset flag into the shared AppHelper state before onClose runs, so code
            // reached through onClose can read it.
            AppHelper.isReset = isShowReset.getActive()
            onClose()
        } else {
            // Releasing at or above the threshold always expands the panel to the full screen
            // height, not back to its height before the drag.
            componentHeight.setHeight(screenHieght)
        }
        LogHelper.loge("onDragEnd ========== ${componentHeight.readComponentHeight()}")
    }
}
