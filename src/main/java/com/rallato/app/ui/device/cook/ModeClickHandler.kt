/*
 * Handles a tap on the mode start or pause control. It first logs an analytics event, then
 * branches on the requested status code. An exception code shows a toast, a paused code sends
 * "pause", and a working code either resumes a paused device or starts the selected mode with the
 * user's stats. After a start, the shared DeviceViewModel.INSTANTCE.updateResult decides whether
 * the local device state is reset or a refresh runs three seconds later.
 */
package com.rallato.app.ui.device.cook

import android.content.Context

import androidx.compose.runtime.MutableState

import com.rallato.app.component.ToastHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.helper.MobAgent
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceStatus
import com.rallato.app.viewmodel.DeviceViewModel

import java.util.Optional

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ModeClickHandler(
    private val model: DeviceViewModel,
    private val currentDevice: DeviceAppVO,
    private val context: Context,
    private val coroutineScope: CoroutineScope,
    private val currentModeState: MutableState<*>,
    private val isWorkingFrontState: MutableState<*>,
) : Function1<Int, Unit> {
    override fun invoke(workStatus: Int) {
        // LinkedHashMap keeps the properties in insertion order for the event.
        val properties = LinkedHashMap<String, String>().apply {
            put("count", model.uiState.device.bind_list.size.toString())
            put(
                "deviceName",
                currentDevice.nickName
            )
            put("mode", currentDevice.hintState.toString())
        }
        MobAgent.onEvent(
            "RALLATO_APP_HOME_DKP_MINIBAR",
            properties
        )
        LogHelper.loge("currentMode.id--------------" + DishModeActivity.forwardReadDeviceDetail(currentModeState).id)
        // workStatus is the status being requested, not the device's current one; codes other than
        // exception, working and paused do nothing after the event is sent.
        if (workStatus == DeviceStatus.EXCEPTION.code) {
            ToastHelper.showContextToast(context, "请先处理异常")
        } else {
            if (workStatus == DeviceStatus.WORKING.code) {
                coroutineScope.launch {
                    // A paused device is resumed with a bare "activate", with no mode id or stats.
                    if (currentDevice.workStatus.value == DeviceStatus.PAUSED) {
                        model.sendCommand(currentDevice.deviceId, "activate")
                    } else {
                        LogHelper.loge("111111111")
                        // Each stats entry becomes a map of strings; an empty stats list still
                        // sends Optional.of an empty list.
                        val array: List<Map<String, String>> =
                            com.rallato.app.helper.AppHelper.userDeviceModeStatsList
                                .map {
                                    mapOf(
                                        "userDeviceModeStatsId" to it.id.toString(),
                                        "value" to it.value.toString(),
                                        "code" to it.code.toString()
                                    )
                                }
                        LogHelper.loge("222222222")
                        // The working flag is raised before the command so the UI switches while
                        // the request is in flight; the failure branch lowers it again.
                        DishModeActivity.forwardWriteScanFlag(isWorkingFrontState, flag = true)
                        val playMode =
                            DishModeActivity.forwardReadDeviceDetail(currentModeState).id
                        val userDeviceModeStatsList =
                            Optional.of(array)
                        model.sendCommand(
                            currentDevice.deviceId,
                            "activate",
                            playMode,
                            userDeviceModeStatsList
                        )
                        LogHelper.loge("33333333333")
                        // "!= true" treats both false and null as failure.
                        if (DeviceViewModel.INSTANTCE.updateResult.value != true) {
                            com.rallato.app.helper.AppHelper
                                .mockStatus = DeviceStatus.UNUSED
                            currentDevice.workStatus.value = DeviceStatus.UNUSED
                            currentDevice.hintState.value =
                                "待机中"
                            currentDevice.running = false
                            // This second assignment overrides the UNUSED set above, so the device
                            // ends in EXCEPTION.
                            currentDevice.workStatus.value =
                                DeviceStatus.EXCEPTION
                            DishModeActivity.forwardWriteScanFlag(isWorkingFrontState, flag = false)
                        } else {
                            // delay suspends the coroutine for 3000 ms without blocking the
                            // thread, then refreshes this device's data.
                            delay(3000)
                            DeviceViewModel.INSTANTCE.refreshDevice(
                                currentDevice.deviceId
                            )
                        }
                    }
                }
            } else if (workStatus == DeviceStatus.PAUSED.code) {
                coroutineScope.launch {
                    //点击暂停
                    model.sendCommand(currentDevice.deviceId, "pause")
                }
            }
        }
    }
}
