/*
 * Moves the slider position while the finger drags. Each drag delta is divided by the density
 * factor and added to the stored position, which is then kept between one step length and the
 * maximum height. Small getters and setters for MutableState values are shared with the other drag
 * handlers here.
 */
package com.rallato.app.ui.device.ice

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputChange

/**
 * 拖动回调
 */
class DragChangeAction(
    private val density: Float,
    private val sliderMaxHeight: Float,
    private val durationTimes: MutableState<Int>,
    private val sliderPosition: MutableState<Float>,
    private val stepLength: MutableState<Float>
) : Function2<PointerInputChange, Float, Unit> {

    override fun invoke(change: PointerInputChange, dragAmount: Float) {
        // Duration is held at zero while the finger moves; DragEndAction sets it back to 500.
        setDurationTimes(durationTimes, 0)
        val newHeight =
            (getSliderPosition(sliderPosition) + (dragAmount / density))
        // Example: position 40, step 20, max 200 and a drag of -60 at density 2 give 10, which is
        // raised to 20.
        val point = newHeight.coerceIn(getStepLength(stepLength), sliderMaxHeight)
        setSliderPosition(sliderPosition, point)
    }
}

internal fun getSliderPosition(state: MutableState<Float>) = state.value
internal fun setSliderPosition(state: MutableState<Float>, value: Float) { state.value = value }
internal fun getStepLength(state: MutableState<Float>) = state.value
internal fun setDurationTimes(state: MutableState<Int>, value: Int) { state.value = value }
internal fun getShowTempValue(state: MutableState<Long>) = state.value
internal fun setShowTempValue(state: MutableState<Long>, value: Long) { state.value = value }
internal fun setIsSpeedCool(state: MutableState<Boolean>, value: Boolean) { state.value = value }
