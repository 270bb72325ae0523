/*
 * Click handlers for device function toggles and for compartment function chips. ItemClickAction
 * gates each click through the shared AppHelper.isButtonEnabled map, vibrates, sends the status
 * through the view model, flips openStatus and locks the code for 500 ms.
 * WarehouseFunctionClickAction clears the choice of the other functions, moves the slider and the
 * shown temperature to match, and then sends either a temperature or a function command, depending
 * on whether the compartment name contains "变温".
 */
package com.rallato.app.ui.device.ice

import android.content.Context
import android.os.VibrationEffect
import android.os.Vibrator
import androidx.compose.runtime.MutableState
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.AppSession
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.DeviceFunction
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.rallato.app.model.FridgeWarehouseModel
import com.rallato.app.model.FridgeWarehouseModeFunctionModel

internal class ItemClickAction(
    private val item: DeviceFunction,
    private val context: Context,
    private val coroutineScope: CoroutineScope,
    private val activity: FridgeDetailActivity,
    private val model: DeviceViewModel,
    private val noticeContent: MutableState<String>,
    private val isShowNotice: MutableState<Boolean>,
) : Function0<Unit> {
    override fun invoke() {
        // A code with no entry counts as enabled, so the first click on any code always passes.
        val isEnabled: Boolean = AppHelper.isButtonEnabled[item.code] ?: true
        if (!isEnabled) {
            return
        }
        val vibrator: Vibrator = context.getSystemService("vibrator") as Vibrator
        // A 50 ms pulse; -1 is VibrationEffect.DEFAULT_AMPLITUDE.
        vibrator.vibrate(VibrationEffect.createOneShot(50, -1))
        LogHelper.loge("item.openStatus.value = " + item.openStatus.value)
        // The status is read when the coroutine body runs, so whether it sees the value from
        // before or after the toggle below depends on the scope's dispatcher.
        coroutineScope.launch {
            model.setFunctionStatus(activity.deviceId, item.code, item.openStatus.value == 1L)
        }
        // Any non-zero status becomes 0, and only 0 becomes 1; e.g. 2 turns into 0.
        if (item.openStatus.value != 0L) {
            item.openStatus.value = 0L
        } else {
            item.openStatus.value = 1L
        }
        // This is checked after the toggle, so the notice appears only when ice making has just
        // gone from 0 to 1 and the session check for this device and code returns true.
        if (item.code == "ice_making" && AppSession.INSTANTCE.getParamNotificationCD(
                activity.deviceId,
                item.code
            ) && item.openStatus.value == 1L
        ) {
            noticeContent.value = item.desc
            isShowNotice.value = true
        }
        // Debounce: block further clicks on this item for a short while
        AppHelper.isButtonEnabled.put(item.code, false)
        coroutineScope.launch {
            delay(500L)
            AppHelper.isButtonEnabled.put(item.code, true)
        }
    }
}

/**
 * item点击事件
 */
class WarehouseFunctionClickAction(
    private val currentFridgeHouse: MutableState<FridgeWarehouseModel>,
    private val item: FridgeWarehouseModeFunctionModel,
    private val sliderMaxHeight: Float,
    private val isShowShadow: MutableState<Boolean>,
    private val coroutineScope: CoroutineScope,
    private val fridgeHouse: FridgeWarehouseModel,
    private val isSpeedCool: MutableState<Boolean>,
    private val durationTimes: MutableState<Int>,
    private val stepLength: MutableState<Float>,
    private val sliderPosition: MutableState<Float>,
    private val showTemp: MutableState<Long>,
    private val model: DeviceViewModel,
    private val deviceId: String
) : Function0<Unit> {
    override fun invoke() {
        // For compartments whose name contains "变温", the tapped item's choice is not toggled; the
        // loop below only clears the others.
        if (!currentFridgeHouse.value.name.contains("变温")) {
            item.choose.value = !item.choose.value
        }
        currentFridgeHouse.value.functionList.forEach {
            if (it.name != item.name) {
                it.choose.value = false
            }
        }
        // This check reads fridgeHouse, not currentFridgeHouse, so the speed-cool flag follows the
        // tapped item's choice only when that parameter's name lacks "变温".
        currentFridgeHouse.value.functionList.forEach {
            if (it.name == item.name) {
                if (!fridgeHouse.name.contains("变温")) {
                    setIsSpeedCool(isSpeedCool, it.choose.value)
                }
            }
        }
        setDurationTimes(durationTimes, 500)
        // Other compartments count down from the top of the range: with range size 5, item index 1
        // gives 5 - 2 = 3. "变温" compartments use index + 1, so index 1 gives 2. An item not in the
        // list has index -1, giving 5 or 0.
        var itemIndex = if (!currentFridgeHouse.value.name.contains("变温")) {
            currentFridgeHouse.value.temperatureRange.size - (currentFridgeHouse.value.functionList.indexOf(
                item
            ) + 1)
        } else {
            (currentFridgeHouse.value.functionList.indexOf(item) + 1)
        }
        // E.g. itemIndex 3 with step 20f puts the slider at 60f; the loop below may override this.
        setSliderPosition(sliderPosition, (itemIndex * getStepLength(stepLength)))
        if (!currentFridgeHouse.value.name.contains("变温")) {
            // The first chosen function whose value is at or below the range's last entry pins the
            // slider at its maximum, shows the shadow and ends the loop. An unchosen function met
            // before that clears the shadow, so with a non-empty list and nothing chosen the
            // shadow ends hidden.
            for (i in currentFridgeHouse.value.functionList) {
                if (i.choose.value) {
                    if (i.value.value <= currentFridgeHouse.value.temperatureRange.last()) {
                        setSliderPosition(sliderPosition, sliderMaxHeight)
                        isShowShadow.value = true
                        setShowTempValue(showTemp, i.value.value)
                        break
                    }
                } else {
                    isShowShadow.value = false
                }
            }
        } else {
            // Shows the first chosen function's value; if none is chosen, the shown temperature
            // keeps its old value.
            for (i in currentFridgeHouse.value.functionList) {
                if (i.choose.value) {
                    setShowTempValue(showTemp, i.value.value)
                    LogHelper.loge("on item click showtemp = ${getShowTempValue(showTemp)}")
                    break
                }
            }
        }
        LogHelper.loge(
            "index = ${currentFridgeHouse.value.functionList.indexOf(item)}  " +
                    "size-1 = ${currentFridgeHouse.value.functionList.size - 1}"
        )
        LogHelper.loge("sliderPosition = ${getSliderPosition(sliderPosition)}  item.value = ${item.value.value}")
        // The mode label takes the tapped item's name even when the tap has just unchosen it.
        currentFridgeHouse.value.modeNameDesc.value = item.name
        // "变温" compartments send the item's value as a temperature for the compartment type; the
        // others send the function code with its new choice flag.
        coroutineScope.launch {
            if (currentFridgeHouse.value.name.contains("变温")) {
                model.sendTemperature(
                    deviceId,
                    currentFridgeHouse.value.type,
                    item.value.value.toString()
                )
            } else {
                model.sendFunction(deviceId, item.code, item.choose.value)
            }
        }
    }
}
