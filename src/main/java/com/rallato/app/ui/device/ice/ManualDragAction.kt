/*
 * Moves the slider during a manual drag, as DragChangeAction does but with half a step length as
 * the lower bound. While the position is below the maximum height it hides the shadow, replaces
 * the mode name text and empties the description.
 */
package com.rallato.app.ui.device.ice

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputChange
import com.rallato.app.model.FridgeWarehouseModel

/**
 * 手动拖动
 */
class ManualDragAction(
    private val density: Float,
    private val sliderMaxHeight: Float,
    private val isShowShadow: MutableState<Boolean>,
    private val currentFridgeHouse: MutableState<FridgeWarehouseModel>,
    private val durationTimes: MutableState<Int>,
    private val sliderPosition: MutableState<Float>,
    private val stepLength: MutableState<Float>
) : Function2<PointerInputChange, Float, Unit> {
    override fun invoke(change: PointerInputChange, dragAmount: Float) {
        setDurationTimes(durationTimes, 0)
        val newHeight =
            (getSliderPosition(sliderPosition) + (dragAmount / density))
        val point = newHeight.coerceIn(getStepLength(stepLength) / 2, sliderMaxHeight)
        setSliderPosition(sliderPosition, point)

        // At exactly the maximum height the flags and labels keep their current values.
        if (getSliderPosition(sliderPosition) < sliderMaxHeight) {
            isShowShadow.value = false
            currentFridgeHouse.value.modeNameDesc.value = "手动"
            currentFridgeHouse.value.desc.value = ""
        }
    }
}
