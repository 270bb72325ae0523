/*
 * Sends a start-cooking request through the view model and then reconciles local state with its
 * outcome. When the current program has stages, it starts with the program's record tag and recipe
 * data; otherwise it starts with the current mode's title and oven operation map. A failed start
 * resets every status holder to UNUSED, while a successful one waits three seconds before
 * refreshing and syncing the device by the activity's id.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.DeviceStatus
import com.rallato.app.model.Device2
import com.rallato.app.model.ModeItem
import com.rallato.app.viewmodel.DeviceViewModel
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * 开始烹饪：有托管程序时按程序下发参数，否则按当前模式下发；
 * 下发失败则恢复为待机状态，成功则等待 3 秒后刷新设备状态。
 */
suspend fun startCookingCoroutine(
    scope: CoroutineScope,
    currentDevice: Device2,
    model: DeviceViewModel,
    statusEnum: Ref.ObjectRef<MutableState<DeviceStatus>>,
    activity: CookDetailActivity,
    selectedHour: MutableState<Int>,
    selectedMinute: MutableState<Int>,
    selectedDay: MutableState<String>,
    currentMode: MutableState<ModeItem>,
    currentUIStatus: MutableState<String>,
    isExpanded: MutableState<Boolean>
) {
    // A non-empty stage list selects the program branch; an empty one falls back to the plain mode
    // start.
    if(currentDevice.program().value.stages().isNotEmpty()){
        // The nested map calls only log each mode name and count; the lists they return are
        // discarded.
        AppHelper.deviceModeVOList.map {
            it.cookModeStats().map {
                LogHelper.loge("it = "+ it.modeName() +"  " + it.count())
            }
        }

        val modeName = currentDevice.modeKey()
        val temp = "${selectedHour.value}"
        val time = "${selectedMinute.value}"
        // Only the exact text 明天 marks a reservation; 今天 or any other value sends false.
        val reserveDevice = (selectedDay.value == "明天")
        val recordTag = currentDevice.program().value.recordTag()

        model.startCooking(modeName = modeName,
            temper1 = temp,
            hours1 = time,
            reserveDevice = reserveDevice,
            recordTag = recordTag,
            ovenRecipeOperationMap = Device2.ovenRecipeOperationMap(),
            customRecipeOvenDishes = AppHelper.customizeRecipe
        )
    } else{
        LogHelper.loge("AppHelper.cookingMode = " + AppHelper.cookingMode + "   modeName = " + currentMode.value.title())
        AppHelper.userCookModeStatsList.map {
            LogHelper.loge("it = "+ it.modeName() +"  " + it.count())
        }

        val modeName = currentDevice.modeKey()
        val temp = "${selectedHour.value}"
        val time = "${selectedMinute.value}"

        val reserveDevice = (selectedDay.value == "明天")
        val functionIds = currentMode.value.title()
        val ovenExtraDataMap = Device2.ovenOperationMapPrecess()
        val sid = AppHelper.cookingMode

        model.startCooking(modeName = modeName,
            temper1 = temp,
            hours1 = time,
            reserveDevice = reserveDevice,
            functionIds = functionIds,
            ovenOperationMap = ovenExtraDataMap,
            isOvenCookingRecipe = sid
        )
    }

    // Any value other than true counts as failure, read right after startCooking returns.
    if( model.startSucceeded().value != true){
        statusEnum.element.value = DeviceStatus.UNUSED
        AppHelper.mockStatus = DeviceStatus.UNUSED
        currentUIStatus.value = DeviceStatus.UNUSED.uiStatus()
        currentDevice.status().value = DeviceStatus.UNUSED
        currentDevice.statusText().value = "待机中"
        currentDevice.setHostedProgram(false)
        // With zero or one stage the panel is left expanded; with two or more it collapses.
        isExpanded.value = currentDevice.program().value.stages().size <= 1
    } else{
        // The delay suspends this coroutine for 3000 ms, so the refresh happens three seconds
        // after a successful start.
        delay(3000L)
        model.refreshDevice(activity.getDeviceId())

        // Both this view model and the shared DeviceViewModel.INSTANTCE are updated for the same
        // device id.
        DeviceViewModel.INSTANTCE.syncDevice(activity.getDeviceId())
    }
}
