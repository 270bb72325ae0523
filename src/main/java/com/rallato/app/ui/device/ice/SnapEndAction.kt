/*
 * Decides, after a manual drag, whether to send the displayed temperature or keep a chosen
 * function active. The function list is walked in order: the first chosen entry, while the shown
 * temperature is at most the last range value, turns on the shadow and speed-cool flags and blocks
 * the send. Entries before it are unchosen. The slider is then pinned to its maximum when near it,
 * and unless blocked the temperature is sent in the coroutine scope.
 */
package com.rallato.app.ui.device.ice

import androidx.compose.runtime.MutableState
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.FridgeWarehouseModel
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 手动拖动后抬起手指的处理
 */
class SnapEndAction(
    private val currentFridgeHouse: MutableState<FridgeWarehouseModel>,
    private val isShowShadow: MutableState<Boolean>,
    private val sliderMaxHeight: Float,
    private val coroutineScope: CoroutineScope,
    private val showTemp: MutableState<Long>,
    private val isSpeedCool: MutableState<Boolean>,
    private val sliderPosition: MutableState<Float>,
    private val stepLength: MutableState<Float>,
    private val model: DeviceViewModel,
    private val deviceId: String
) : Function0<Unit> {
    override fun invoke() {
        var isNeedChangeTemperature = true
        for (i in currentFridgeHouse.value.functionList) {
            if (i.choose.value && (getShowTempValue(showTemp) <= currentFridgeHouse.value.temperatureRange.last())) {
                isShowShadow.value = true
                setIsSpeedCool(isSpeedCool, true)
                isNeedChangeTemperature = false
                LogHelper.loge(
                    "1111isNeedChangeTemperature = $isNeedChangeTemperature " +
                            " showTemp = ${getShowTempValue(showTemp)} " +
                            " it.choose = ${i.choose.value}"
                )
                break
            } else {
                // Chosen entries are reset here too when the temperature is above the range's last
                // value.
                i.choose.value = false
                LogHelper.loge(
                    "22222isNeedChangeTemperature = $isNeedChangeTemperature " +
                            " showTemp = ${getShowTempValue(showTemp)} " +
                            " it.choose = ${i.choose.value}"
                )
            }
        }
        // Example: max 200, step 20, position 192 is 8 short, under 10, so it snaps to 200.
        if (sliderMaxHeight - getSliderPosition(sliderPosition) < getStepLength(stepLength) * 0.5f) {
            setSliderPosition(sliderPosition, sliderMaxHeight)
        }
        if (isNeedChangeTemperature) {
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
