/*
 * Snaps the slider to a whole step when a drag ends and may send the displayed temperature. The
 * position is divided by the step length, rounded, and clamped between 1 and the size of the
 * temperature range, then written back as index times step. The send runs in the given coroutine
 * scope only when the shown temperature is in the range.
 */
package com.rallato.app.ui.device.ice

import androidx.compose.runtime.MutableState
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.FridgeWarehouseModel
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

/**
 * 拖动结束时的回调
 */
class DragEndAction(
    private val currentFridgeHouse: MutableState<FridgeWarehouseModel>,
    private val coroutineScope: CoroutineScope,
    private val durationTimes: MutableState<Int>,
    private val sliderPosition: MutableState<Float>,
    private val stepLength: MutableState<Float>,
    private val showTemp: MutableState<Long>,
    private val model: DeviceViewModel,
    private val deviceId: String
) : Function0<Unit> {
    override fun invoke() {
        setDurationTimes(durationTimes, 500)
        val fIndex = (getSliderPosition(sliderPosition) / getStepLength(stepLength))
        // Example: position 95 and step 20 give 4.75, which rounds to 5, so the position becomes
        // 100.
        var index = fIndex.roundToInt()
        index = index.coerceIn(1, currentFridgeHouse.value.temperatureRange.size)
        LogHelper.loge(
            "onDragEnd ------ baseIndex = ${index}",
        )
        setSliderPosition(sliderPosition, (index * getStepLength(stepLength)))
        if (currentFridgeHouse.value.temperatureRange.contains(getShowTempValue(showTemp))) {
            coroutineScope.launch {
                model.sendTemperature(
                    deviceId,
                    currentFridgeHouse.value.type,
                    "${getShowTempValue(showTemp)}"
                )
            }
        }
    }
}
