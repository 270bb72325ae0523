/*
 * Turns vertical drags near the bottom of the screen into a switch to the full parameter view.
 * Upward movement is summed into shared state, and the switch happens once that sum passes 150
 * while the device is unused, no appointment view is showing and nothing is loading.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputChange

import com.rallato.app.helper.AppHelper
import com.rallato.app.model.DeviceModeClone
import com.rallato.app.model.DeviceStatus

internal class DragGestureHandler(
    private val screenHeight: Int,
    private val accumulatedDragDistance: MutableState<Float>,
    private val currentUIStatus: MutableState<Int>,
    private val isAppointShow: MutableState<Boolean>,
    private val isShowLoading: MutableState<Boolean>,
    private val isFullParam: MutableState<Boolean>,
    private val currentMode: MutableState<DeviceModeClone>
) : (PointerInputChange, Float) -> Unit {
    override fun invoke(change: PointerInputChange, deltaY: Float) {
        // Only pointers within 1000 of the screen bottom count; with screenHeight 2400, y must be
        // at least 1400.
        if ((screenHeight - change.position.y) <= 1000f) {
            // Negative deltaY is upward movement, so downward drags never shrink the total.
            if (deltaY < 0) {
                accumulatedDragDistance.value += -deltaY
            }
            if (currentUIStatus.value == DeviceStatus.UNUSED.code &&
                !isAppointShow.value &&
                accumulatedDragDistance.value > 150f
            ) {
                // While loading, the switch is skipped but the accumulated distance is kept, so a
                // later event can still trigger it.
                if (isShowLoading.value == true) return
                // The mode cache and refresh flag are written only on the first crossing, since
                // later events see isFullParam already true.
                if (!isFullParam.value) {
                    AppHelper.currentModeCache = currentMode.value
                    AppHelper.needRefreshTime = false
                    isFullParam.value = true
                }
            }
        }
    }
}
