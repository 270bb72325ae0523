/*
 * Reloads the device's user modes, then lines up the mode list, shown name and selected index with
 * the cached modes and the current mode. It then recomputes AppHelper.reset from whether any stat
 * of the current device's mode differs from its default. For an UNUSED device it finally saves
 * AppHelper's stats list under the current mode's modeId.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.DeviceModeClone
import com.rallato.app.model.DeviceStatus
import com.rallato.app.model.UserDeviceModeStatsClone
import com.rallato.app.viewmodel.DeviceViewModel
import java.util.Optional

suspend fun syncModeState(
    model: DeviceViewModel,
    activity: ProgramActivity,
    selectedModeIndex: MutableState<Int>,
    userModesDelegate: MutableState<List<DeviceModeClone>>,
    currentModeDelegate: MutableState<DeviceModeClone>,
    showNameDelegate: MutableState<String>,
    currentUIStatusDelegate: MutableState<Int>,
) {
    // A failed load is logged and swallowed, so the rest runs on whatever cache is already
    // present.
    try {
        model.loadUserModes(activity.deviceId)
    } catch (e: Exception) {
        LogHelper.loge("getUserMode Exception ------------ " + e.stackTraceToString())
    }
    val cached = AppHelper.modeCacheList[activity.deviceId]
    if (cached != null) {
        userModesDelegate.value =
            (AppHelper.modeCacheList[activity.deviceId] as List<DeviceModeClone>?)?.toMutableList() ?: ArrayList()
        // The shown name and the shared stats list are refreshed from the current mode only when
        // that mode has no name.
        if (currentModeDelegate.value.chineseName.isEmpty()) {
            val latestList = userModesDelegate.value
            // The picked mode is not stored; the current mode stays as it is
            if (latestList[0] != null) latestList[0] else DeviceModeClone.FACTORY.empty()
            LogHelper.loge("bug------111111111" )
            showNameDelegate.value = currentModeDelegate.value.chineseName
            val latestUser = currentModeDelegate.value.userDeviceModeStatsList
            AppHelper.userDeviceModeStatsList = latestUser.map { UserDeviceModeStatsClone.reTransform(it) }.toMutableList()
        }

        val latestList2 = userModesDelegate.value
        // Takes the index of the mode whose name matches the current one, or else the last index;
        // e.g. names [A, B, C] give 1 for current B and 2 for current D.
        selectedModeIndex.value =
            latestList2.firstOrNull { it.chineseName == currentModeDelegate.value.chineseName }.let { found ->
                if (found == null) latestList2.size - 1 else latestList2.indexOf(found)
            }
    }
    // Starts false and becomes true once any stat differs from its default.
    AppHelper.reset = false
    (AppHelper.currentDevice.mode.get() as DeviceModeClone).userDeviceModeStatsList.forEach { device ->
        if (device.code == "dryAggregation") {
            device.aggregateDeviceModeStatsList.get().forEach {
                LogHelper.loge(" it.name = " + it.name + "   it.value =" + it.value)
                // Sub-stats whose default is 0xff are never counted as changed.
                if (it.defaultValue.toInt() != 0xff && it.value != it.defaultValue) AppHelper.reset = true
            }
        } else {
            if (device.value != device.defaultValue) AppHelper.reset = true
        }
    }
    if (currentUIStatusDelegate.value == DeviceStatus.UNUSED.code) {
        val modes = AppHelper.userDeviceModeStatsList.map {
            mapOf(
                "userDeviceModeStatsId" to it.id.toString(),
                "value" to it.value.toString(),
                "code" to it.code.toString()
            )
        }
        // Each stat is sent as a map of strings keyed by its id, value and code.
        model.saveModeStats(activity.deviceId, currentModeDelegate.value.modeId, Optional.of(modes))
    }
}
