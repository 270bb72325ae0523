/*
 * Runs when the appointment picker is opened: it sets the appoint-show state to true, then logs
 * one analytics event through MobAgent. The event always carries modeList, the loaded model's
 * userDeviceModeStatsList serialized with fastjson. deviceName and modeName are added only when a
 * current mode exists and its modeName is non-empty.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.alibaba.fastjson.JSON
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.MobAgent
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceModel

import kotlin.jvm.internal.Lambda

internal class AppointOpenTracker(
    private val isAppointShow: MutableState<Boolean>,
    private val currentMode: MutableState<DeviceModel?>,
    private val currentDevice: State<DeviceAppVO>
) : Lambda<Unit>(0), Function0<Unit> {

    override fun invoke() {
        ProgramDetailActivity.setAppointShow(isAppointShow, true)
        val params = mutableMapOf<String, String>()

        val mode = ProgramDetailActivity.getCurrentMode(currentMode)
        if (mode != null) {
            if (mode.modeName.isNotEmpty()) {
                params["deviceName"] = if (ProgramDetailActivity.resolveDevice(currentDevice).deviceName.isNotEmpty()) ProgramDetailActivity.resolveDevice(currentDevice).deviceName else ""
                params["modeName"] =  ProgramDetailActivity.getCurrentMode(currentMode)!!.modeName.toString()
            }
        }

        // Optional.get throws here if no device model is loaded, and by then the show state has
        // already been set to true.
        val models = AppHelper.currentDevice.deviceModel.get().userDeviceModeStatsList
        val json = JSON.toJSONString(models)
        params["modeList"] = json
        MobAgent.onEvent("RALLATO_APP_XHSB_CXSZ_YY", params)
    }
}
