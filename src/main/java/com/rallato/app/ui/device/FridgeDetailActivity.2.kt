/*
 * Handles two interactions on a fridge detail screen: clicking a cooling option and dragging a
 * temperature slider. Both nested classes get the caller's MutableState holders and write them
 * through the outer class's private setters, so a click and a later drag share the slider
 * position, shown temperature, speed-cool flag and shadow flag. A click reselects options, places
 * the slider and then launches a view-model call. A drag moves the slider within bounds, and when
 * it ends the code decides whether to send the shown temperature. Whether the mode text contains
 * the fixed marker string switches most branches.
 */
package com.rallato.app.ui.device

import androidx.compose.foundation.gestures.k_2
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.j0_2
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.CoolingOption
import com.rallato.app.model.FridgeDetailState
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The private helpers only read or write a MutableState's value; the nested classes can call them
 * because Kotlin nested classes may use the outer class's private members.
 */
class FridgeDetailActivity {
    private fun setShowTempState(showTemp: MutableState<Long>, param: kotlin.Long) {
        showTemp.value = param
    }

    private fun setModeCodeState(
        durationTimes: MutableState<kotlin.Int>,
        param: kotlin.Int
    ) {
        durationTimes.value = param
    }

    private fun setSliderPositionState(
        sliderPosition: MutableState<kotlin.Float>,
        param: kotlin.Float
    ) {
        sliderPosition.value = param
    }

    private fun getStepLengthState(stepLength: MutableState<kotlin.Float>): kotlin.Float {
        return stepLength.value
    }

    private fun getShowTempState(showTemp: MutableState<kotlin.Long>): kotlin.Long {
        return showTemp.value
    }

    private fun getSliderPositionState(sliderPosition: MutableState<kotlin.Float>): kotlin.Float {
        return sliderPosition.value
    }

    private val deviceId: String
        get() = TODO()
    private val fridgeState: MutableState<FridgeDetailState>
        get() = TODO()

    private fun setSpeedCoolState(isSpeedCool: MutableState<kotlin.Boolean>, param: kotlin.Boolean) {
        isSpeedCool.value = param
    }

    class ItemClickAction(
        private val activity: FridgeDetailActivity,
        private val item: CoolingOption,
        private val sliderMaxHeight: Float,
        private val isShowShadow: MutableState<Boolean>,
        private val coroutineScope: CoroutineScope,
        private val fridgeHouse: FridgeDetailState,
        private val isSpeedCool: MutableState<Boolean>,
        private val durationTimes: MutableState<Int>,
        private val stepLength: MutableState<Float>,
        private val sliderPosition: MutableState<Float>,
        private val showTemp: MutableState<Long>,
        private val model :DeviceViewModel
    ) {
        fun invoke() {
            // Outside the marker mode a click toggles the item, so clicking a chosen option
            // unchooses it; in the marker mode its chosen flag is left as it is.
            if (!activity.fridgeState.value.mode.contains("变温")) item.chosen.value = !item.chosen.value
            // Every option with a different name is cleared, so only options sharing the clicked
            // name can stay chosen.
            activity.fridgeState.value.options.forEach {
                if (it.name != item.name) {
                    it.chosen.value = false
                }
            }
            activity.fridgeState.value.options.forEach {
                // This check reads the mode from fridgeHouse, the state given to the constructor,
                // while the other checks read the activity's current state; when it passes,
                // speed-cool copies the clicked option's new chosen flag.
                if (it.name == item.name && !fridgeHouse.mode.contains(
                        "变温"
                    )
                ) {
                    activity.setSpeedCoolState(isSpeedCool, it.chosen.value)
                }
            }
            // A click sets this to 500; the drag handler sets it to 0 on every move.
            activity.setModeCodeState(durationTimes, 500)
            // Position is a step count times stepLength: index+1 in the marker mode, otherwise
            // temperatures.size minus (index+1). With stepLength 40 and index 1, the marker mode
            // gives 80, and with 5 temperatures the other mode gives 3*40 = 120.
            activity.setSliderPositionState(sliderPosition, (if (activity.fridgeState.value.mode.contains("变温")
                    ) activity.fridgeState.value.options.indexOf(
                            item
                        ) + 1
                    else activity.fridgeState.value.temperatures.size - (activity.fridgeState.value.options.indexOf(
                            item
                        )  + 1)).times(
                    activity.getStepLengthState(stepLength)
                ))
            // In the marker mode the first chosen option's temperature becomes the shown
            // temperature; if none is chosen it keeps its old value.
            if (activity.fridgeState.value.mode.contains("变温")) {
                for (option in activity.fridgeState.value.options) {
                    if (option.chosen.value) {
                        activity.setShowTempState(showTemp, option.temperature.value.toLong())
                        LogHelper.loge("on item click showtemp = ${activity.getShowTempState(showTemp)}")
                        break
                    }
                }
            } else {
                for (option in activity.fridgeState.value.options) {
                    // Calling last() on an empty temperatures list throws NoSuchElementException.
                    if (option.chosen.value && option.temperature.value.toLong() <= activity.fridgeState.value.temperatures.last()
                            .toLong()
                    ) {
                        // A chosen option at or below the last listed temperature pins the slider
                        // to its maximum, replacing the step position set above, and shows the
                        // shadow.
                        activity.setSliderPositionState(sliderPosition, sliderMaxHeight)
                        isShowShadow.value = true
                        activity.setShowTempState(showTemp,option.temperature.value.toLong())
                        break
                    } else if (!option.chosen.value) {
                        isShowShadow.value = false
                    }
                }
            }
            LogHelper.loge("index = ${activity.fridgeState.value.options.indexOf(item)}  size-1 = ${activity.fridgeState.value.options.size - 1}")
            LogHelper.loge("sliderPosition = ${
                activity.getSliderPositionState(
                    sliderPosition
                )
            }  item.value = ${item.temperature.value}")
            activity.fridgeState.value.modeLabel.value = item.name
            // The coroutine reads the state when it runs, not when it is launched. The marker mode
            // sends the item's temperature as text; otherwise it sends the item's code and chosen
            // flag.
            coroutineScope.launch {
                if(activity.fridgeState.value.mode.contains("变温"))
                    model.setTemperature(activity.deviceId,activity.fridgeState.value.modelCode,item.temperature.value.toString())
                else model.updateItemState(activity.deviceId,item.code,item.chosen.value)
            }
        }
    }

    class SliderDragGesture(
        private val isSpeedCool: MutableState<Boolean>,
        private val activity: FridgeDetailActivity,
        private val isShowShadow: MutableState<Boolean>,
        private val sliderMaxHeight: Float,
        private val coroutineScope: CoroutineScope,
        private val showTemp: MutableState<Long>,
        private val sliderPosition: MutableState<Float>,
        private val stepLength: MutableState<Float>,
        private val model: DeviceViewModel,
        private val density: Float,
        private val durationTimes: MutableState<Int>
    ) {
        suspend fun j0_2.invoke() {
            // Each gesture clears speed-cool first; onDragEnd sets it again only if a chosen
            // option is still in range.
            activity.setSpeedCoolState(isSpeedCool, false)
            // onDrag divides dragAmount by density and clamps the result between half a step and
            // sliderMaxHeight: from 100 with dragAmount 30 and density 3 the slider moves to 110,
            // and with stepLength 40 it never goes below 20.
            k_2.k(this, onDragEnd = {
                var isNeedChangeTemperature = {
                    var result = true
                    run breaking@{
                        // Options that are unchosen, or every option while the shown temperature
                        // is above the last listed one, are set unchosen. The first chosen option
                        // found while the temperature is in range shows the shadow, restores
                        // speed-cool and makes the result false, and return@breaking ends the walk
                        // so later options keep their flags.
                        activity.fridgeState.value.options.forEach {
                            if (!it.chosen.value || activity.getShowTempState(showTemp) > activity.fridgeState.value.temperatures.last()
                                    .toLong()) {
                                it.chosen.value = false
                                LogHelper.loge("22222isNeedChangeTemperature = true  showTemp = ${
                                    activity.getShowTempState(
                                        showTemp
                                    )
                                }  it.choose = ${it.chosen.value}")
                            } else {
                                isShowShadow.value = true
                                activity.setSpeedCoolState(isSpeedCool, true)
                                result = false
                                LogHelper.loge("1111isNeedChangeTemperature = false  showTemp = ${
                                    activity.getShowTempState(
                                        showTemp
                                    )
                                }  it.choose = ${it.chosen.value}")
                                return@breaking
                            }
                        }
                    }
                    result
                }
                val needChangeTemperature = isNeedChangeTemperature()
                //接近底部时吸附到底部
                if (sliderMaxHeight - activity.getSliderPositionState(sliderPosition) < activity.getStepLengthState(stepLength) * 0.5f) {
                    // With sliderMaxHeight 200, stepLength 40 and position 185, the gap 15 is
                    // under 20, so the slider snaps to 200.
                    activity.setSliderPositionState(sliderPosition, sliderMaxHeight)
                }
                if (needChangeTemperature) {
                    // The shown temperature is sent only when no chosen option stayed in range,
                    // using the value current when the coroutine runs.
                    coroutineScope.launch {
                        model.setTemperature(activity.deviceId,activity.fridgeState.value.modelCode,activity.getShowTempState(showTemp).toString())
                    }
                }
            }, onDrag = { change, dragAmount ->
                activity.setModeCodeState(durationTimes, 0)
                //滑动坐标系是屏幕坐标系  数值由上到下变大
                activity.setSliderPositionState(sliderPosition, (activity.getSliderPositionState(sliderPosition) + dragAmount / density)
                    .coerceIn((activity.getStepLengthState(stepLength)) / 2, sliderMaxHeight))

                if (activity.getSliderPositionState(sliderPosition) < sliderMaxHeight) {
                    // Any position short of the maximum hides the shadow, sets modeLabel to the
                    // fixed label text and clears selectedName; at the maximum all three keep
                    // their values.
                    isShowShadow.value = false
                    activity.fridgeState.value.modeLabel.value = "手动"
                    activity.fridgeState.value.selectedName.value = ""
                }

            })
        }
    }
}
