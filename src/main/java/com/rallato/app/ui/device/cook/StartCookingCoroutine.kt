/*
 * Submits a cooking appointment through model.appointDevice and then updates state based on
 * model.updateResult. When the current recipe has device modes, the request goes out as a recipe
 * appointment. Otherwise it goes out as a mode appointment built from currentMode and
 * AppHelper.cookingMode. On failure, the device, AppHelper.mockStatus and the UI status state are
 * all reset to UNUSED. On success, the code waits three seconds and then refreshes the device
 * through both the passed model and DeviceViewModel.INSTANTCE. Being a suspend function, it has to
 * be started from a coroutine.
 */
package com.rallato.app.ui.device.cook

import androidx.compose.runtime.MutableState
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceModeClone
import com.rallato.app.model.DeviceStatus
import com.rallato.app.model.RecipeData
import com.rallato.app.model.UserDeviceModeStatsClone
import com.rallato.app.viewmodel.DeviceViewModel
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay

suspend fun StartCookingCoroutine(
    currentDevice: DeviceAppVO,
    model: DeviceViewModel,
    statusEnum: Ref.ObjectRef<MutableState<DeviceStatus>>,
    currentDeviceModule: CookDetailActivity,
    selectedHour: MutableState<Int>,
    selectedMinute: MutableState<Int>,
    selectedDay: MutableState<String>,
    currentMode: MutableState<DeviceModeClone>,
    currentUIStatus: MutableState<Int>,
    isExpanded: MutableState<Boolean>
) {
    // The unchecked cast throws if currentRecipe does not hold a RecipeData. A non-empty mode list
    // selects the recipe request.
    if ((currentDevice.currentRecipe.value as RecipeData).deviceModeVOList.isNotEmpty()){
        val deviceModeList: List<DeviceModeClone> = AppHelper.deviceModeVOList
              // These maps only log the code and value of each stat. Their result lists are
              // discarded.
              deviceModeList.map { it.deviceModeStatsVOList.map {
                    item->
                    LogHelper.loge("it = ${item.value}  ${item.code}")
                }
            }
         // Hour and minute are sent as decimal strings, so 7 becomes "7". The tomorrow flag is
         // true only when the day text is exactly "明天". "今天" and any other text send false.
         model
            .appointDevice(
                currentDevice.deviceId,
                CookDetailActivity.getStepValue(selectedHour).toString(),
                CookDetailActivity.getSecondTempValue(selectedMinute).toString(),
                CookDetailActivity.getTempText(selectedDay) == "明天",
                recipeId = (currentDevice.currentRecipe.value as RecipeData).id,
                recipeOperationMap =  DeviceAppVO.ovenRecipeOperationMap(),
                customizeRecipe = AppHelper.customizeRecipe
            )

    }else {
        // Logs the cooking mode and the Chinese name of the chosen mode before the mode-based
        // request.
        LogHelper.loge("AppHelper.cookingMode = " + AppHelper.cookingMode + "   modeName = " + CookDetailActivity.getCurrentMode(currentMode).chineseName)
        AppHelper.userCookModeStatsList.map {
            item ->
            LogHelper.loge("it = ${item.value}  ${item.code}")

        }
        // The mode branch sends the mode id and the oven operation map in place of a recipe id.
        model
             .appointDevice(
                currentDevice.deviceId,
                CookDetailActivity.getStepValue(selectedHour).toString(),
                 CookDetailActivity.getSecondTempValue(selectedMinute).toString(),
                CookDetailActivity.getTempText(selectedDay) == "明天",
                modeCode = CookDetailActivity.getCurrentMode(currentMode).id,
                operationMap = DeviceAppVO.ovenOperationMapPrecess(),
                cookingMode = AppHelper.cookingMode)
    }


    // The != true test counts both false and null as failure, so a missing result also resets the
    // device to standby.
    if (model.updateResult.value != true) {
        statusEnum.element.value = DeviceStatus.UNUSED
        AppHelper.mockStatus = DeviceStatus.UNUSED
        CookDetailActivity.setIntCount(currentUIStatus, DeviceStatus.UNUSED.code)
        currentDevice.workState.value = DeviceStatus.UNUSED
        // The hint shown is "待机中" (standby).
        currentDevice.hintState.value = "待机中"
        currentDevice.running = false
        // The isExpanded helper receives true when the recipe has zero or one mode, and false when
        // it has two or more.
        CookDetailActivity.setBooleanHidden(isExpanded, (currentDevice.currentRecipe.value as RecipeData).deviceModeVOList.size <= 1)
    } else {
        // Waits 3000 ms before refreshing, and the refresh uses currentDeviceModule's deviceId
        // rather than currentDevice's.
        delay(3000L)
        model.refreshDevice(currentDeviceModule.deviceId)
        DeviceViewModel.INSTANTCE.refreshDevice(currentDeviceModule.deviceId)
    }
}
