/*
 * A no-argument callback that logs the current device mode id, starts a coroutine to sync the
 * current device, and then sends an analytics event about the mode. The event map always holds
 * modeList as the JSON of the mode stats list. It holds deviceName and modeName only when the
 * current mode exists and has a non-empty name.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.d4_2
import androidx.compose.runtime.t1_2

import com.alibaba.fastjson.JSON
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.helper.MobAgent
import com.rallato.app.model.DeviceModel
import com.rallato.app.viewmodel.ProgramViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import kotlin.jvm.internal.Lambda

class ModeSetupTracker(
    private val scope: CoroutineScope,
    private val model: ProgramViewModel,
    private val activity: ProgramDetailActivity,
    private val currentDevice: d4_2<*>,
    private val currentMode: t1_2<DeviceModel?>,
) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        val sb = StringBuilder("6666666666 --------  AppHelper.currentDevice.currentDeviceMode.get().id = ")
        val currentDeviceMode = AppHelper.currentDevice.currentDeviceMode
        sb.append(currentDeviceMode.get().id)
        LogHelper.loge(sb.toString())
        // The sync is only launched here, so the event below is sent without waiting for it to
        // finish.
        scope.launch {
            ProgramDetailActivity.syncCurrentDevice(model, activity, currentDevice)
        }
        // LinkedHashMap keeps the keys in insertion order: deviceName, modeName, then modeList.
        val linkedHashMap = LinkedHashMap<String, String>()
        if (ProgramDetailActivity.currentModeOf(currentMode) != null &&
            ProgramDetailActivity.currentModeOf(currentMode)!!.name.length > 0
        ) {
            // deviceName is put in the same branch as modeName, so the two keys appear together or
            // not at all.
            linkedHashMap.put(
                "deviceName",
                if (ProgramDetailActivity.currentDeviceOf(currentDevice).deviceName.length > 0) ProgramDetailActivity.currentDeviceOf(
                    currentDevice
                ).deviceName else "",
            )
            linkedHashMap.put(
                "modeName",
                ProgramDetailActivity.currentModeOf(currentMode)!!.name.toString(),
            )
        }
        linkedHashMap.put(
            "modeList",
            JSON.toJSONString(AppHelper.currentDevice.currentDeviceMode.get().userDeviceModeStatsList),
        )
        MobAgent.onEvent("RALLATO_APP_XHSB_CXSZ_KS", linkedHashMap)
    }
}
