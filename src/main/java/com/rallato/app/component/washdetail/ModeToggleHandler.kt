/*
 * Handles a switch change for one mode option. It may show the option's reminder, flips the
 * option's checked state and value, and writes the updated lists back into the current device mode
 * and AppHelper. It then recomputes whether the reset control shows and asks the view model for a
 * new predicted run time. The order matters, because the coroutine reads the device mode's list
 * only after the writes made before it.
 */
package com.rallato.app.component.washdetail

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.AppSession
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceModeClone
import com.rallato.app.model.UserDeviceModeStatsClone
import com.rallato.app.viewmodel.DeviceViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import java.util.Optional

import kotlin.jvm.internal.Ref

class ModeToggleHandler(
    private val item: UserDeviceModeStatsClone,
    private val deviceId: String,
    private val tempUserStatusList: Ref.ObjectRef<List<UserDeviceModeStatsClone>>,
    private val coroutineScope: CoroutineScope,
    private val noticeContent: MutableState<String>,
    private val isShowNotice: MutableState<Boolean>,
    private val currentMode: MutableState<DeviceModeClone>,
    private val list1: MutableState<SnapshotStateList<UserDeviceModeStatsClone>>,
    private val list2: MutableState<SnapshotStateList<UserDeviceModeStatsClone>>,
    private val isShowReset: MutableState<Boolean>,
    private val model: DeviceViewModel,
    private val agrateDefaultId: MutableState<String>,
    private val agrateDefaultValue: MutableState<Int>,
    private val agrateDefaultCode: MutableState<String>
) : Function1<Boolean, Unit> {
    override fun invoke(checked: Boolean) {
        // Only turning an option on can raise the reminder, and only when it has text and
        // getParamNotificationCD returns true for this device and option id;
        // putParamNotificationCD is then called with the same two keys.
        if (checked) {
            // 开启选项时
            if (item.warmReminder.length > 0) {
                if (AppSession.INSTANTCE.getParamNotificationCD(deviceId, item.id.toString())) {
                    noticeContent.value = item.warmReminder
                    isShowNotice.value = true
                    AppSession.INSTANTCE.putParamNotificationCD(deviceId, item.id.toString())
                }
            }
        }
        // The stored flag is inverted rather than set from checked, so the new value depends on
        // the previous state of isCheked.
        item.isCheked.value = !item.isCheked.value
        // item must be in modeStatsList1, and list1 must use the same indexes; otherwise the index
        // is -1 and the lookup throws.
        val index = currentMode.value.modeStatsList1.indexOf(item)
        val userStat = currentMode.value.modeStatsList1[index]
        if (item.isCheked.value) {
            userStat.value = 1
        } else {
            userStat.value = 0
        }
        currentMode.value.modeStatsList1[index] = userStat
        list1.value[index] = userStat

        val device = AppHelper.currentDevice.currentDeviceMode.get()
        // The full list is list1 followed by list2, so list1 options come first in the request
        // built below.
        device.userDeviceModeStatsList = list1.value + list2.value
        device.modeStatsList2 = list2.value
        device.modeStatsList1 = list1.value
        tempUserStatusList.element = device.userDeviceModeStatsList

        AppHelper.userDeviceModeStatsList = tempUserStatusList.element.map { origin ->
            UserDeviceModeStatsClone.reTransform(origin)
        }

        // Reset shows if any option differs from its default: values 1 and 0 against defaults 0
        // and 0 show it, while all values matching hides it.
        var isReset = true
        tempUserStatusList.element.forEach { origin ->
            if (origin.value != origin.defaultValue) {
                isShowReset.value = true
                isReset = false
            }
        }
        if (isReset) {
            isShowReset.value = false
        }
        AppHelper.isReset = isShowReset.value

        coroutineScope.launch {
            val statusList = AppHelper.currentDevice.currentDeviceMode.get().userDeviceModeStatsList
            var statusMap = statusList.map { status ->
                if (status.code == "dryAggregation") {
                    mapOf(
                        "userDeviceModeStatsId" to agrateDefaultId.value,
                        "value" to agrateDefaultValue.value.toString(),
                        "code" to agrateDefaultCode.value
                    )
                } else {
                    mapOf(
                        "userDeviceModeStatsId" to status.id.toString(),
                        "value" to status.value.toString(),
                        "code" to status.code.toString()
                    )
                }
            }
            val modeId = AppHelper.currentDevice.currentDeviceMode.get().id
            val config = Optional.of(statusMap)
            model.fetchPredictExecTime(deviceId, modeId, config)
            LogHelper.loge("vm predictExecTime = ${(AppHelper.deviceList[AppHelper.currentHomeIndex] as DeviceAppVO).counterState}")
        }
    }
}
