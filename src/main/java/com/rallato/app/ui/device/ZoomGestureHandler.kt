/*
 * Turns pinch zoom into column steps: zooming in removes a column, zooming out adds one, and each
 * step resets the running total.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import com.rallato.app.helper.LogHelper

// 双指缩放累积到阈值时调整网格列数（3 到 20 列）
internal class ZoomGestureHandler(
    private val accumulatedScale: MutableState<Float>,
    private val columns: MutableState<Int>
) : Function4<Offset, Offset, Float, Float, Unit> {
    override fun invoke(centroid: Offset, pan: Offset, zoom: Float, rotation: Float) {
        LogHelper.loge("accumulatedScale ======" + accumulatedScale.value + "  zoom ====== " + zoom)
        // Example: three events with zoom 1.08 give 0.24, which is above 0.2, so 5 columns drop to
        // 4 and the total restarts at 0.
        accumulatedScale.value = (accumulatedScale.value + (zoom - 1))
        when {
            (accumulatedScale.value > 0.2f && columns.value > 3) -> {
                columns.value = columns.value - 1
                accumulatedScale.value = 0f
            }

            (accumulatedScale.value < -0.2f && columns.value < 20) -> {
                columns.value = columns.value + 1
                accumulatedScale.value = 0f
            }
        }
        // At a column limit neither when branch can fire, so the total is cleared here once it
        // goes past ±1.
        if (accumulatedScale.value < -1f && columns.value == 20) {
            accumulatedScale.value = 0f
        }
        if (accumulatedScale.value > 1f && columns.value == 3) {
            accumulatedScale.value = 0f
        }
    }
}
