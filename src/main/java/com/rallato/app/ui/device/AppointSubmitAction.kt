/*
 * Handles the appointment submit tap. It launches AppointSubmitCoroutine in the given scope to
 * send the request, then builds an analytics map and reports it through MobAgent.onEvent. The
 * device and mode names go into the map only when a current mode with a non-empty name exists. The
 * mode list is added from the app-wide current device in every case.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.alibaba.fastjson.JSON
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.MobAgent
import com.rallato.app.model.DeviceInfo
import com.rallato.app.model.DeviceModel
import com.rallato.app.viewmodel.ProgramViewModel
import java.util.LinkedHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class AppointSubmitAction(
    private val coroutineScope: CoroutineScope,
    private val model: ProgramViewModel,
    private val activity: ProgramDetailActivity,
    private val currentDevice: State<DeviceInfo>,
    private val selectedHour: MutableState<Int>,
    private val selectedMinute: MutableState<Int>,
    private val selectedDay: MutableState<String>,
    private val isAppointShow: MutableState<Boolean>,
    private val currentMode: MutableState<DeviceModel?>,
) : () -> Unit {

    override fun invoke() {
        // launch returns at once, so the event below is reported before the submission finishes,
        // whatever its outcome.
        coroutineScope.launch {
            AppointSubmitCoroutine(
                model,
                activity,
                currentDevice,
                selectedHour,
                selectedMinute,
                selectedDay,
                isAppointShow
            ).invoke()
        }
        val map: MutableMap<String, String> = LinkedHashMap()
        if (ProgramDetailActivity.getCurrentMode(currentMode) != null) {
            val mode: DeviceModel = ProgramDetailActivity.getCurrentMode(currentMode)!!
            if (mode.modeName().length > 0) {
                // An empty display name is stored as an empty string rather than skipped, so
                // deviceName is present whenever modeName is.
                map["deviceName"] =
                    if (ProgramDetailActivity.getCurrentDeviceInfo(currentDevice).displayName().length > 0) ProgramDetailActivity.getCurrentDeviceInfo(
                        currentDevice
                    ).displayName() else ""
                val mode2: DeviceModel = ProgramDetailActivity.getCurrentMode(currentMode)!!
                map["modeName"] = mode2.modeName().toString()
            }
        }
        // This reads the mode from AppHelper's current device rather than from currentMode, then
        // serializes its status items to JSON with fastjson.
        val n: DeviceModel = AppHelper.getCurrentDevice().currentDeviceMode().get() as DeviceModel
        val modeList: String = JSON.toJSONString(n.statusItems())
        map["modeList"] = modeList
        MobAgent.onEvent("RALLATO_APP_XHSB_YYFC_LJYY", map)
    }
}
