/*
 * Refreshes device data when the page opens. The reservation is loaded first, and only when
 * workState is in reservation. Device info is fetched next, and then isNeedOpenDevice is set to
 * whether statusState equals "resting".
 */
package com.rallato.app.ui.device.cook

import androidx.compose.runtime.MutableState
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceStatus
import com.rallato.app.viewmodel.DeviceViewModel

/**
 * 进入页面时刷新设备数据，并更新是否需要开机
 */
internal suspend fun openDeviceCheck(
    currentDevice: DeviceAppVO,
    model: DeviceViewModel,
    activity: CookDetailActivity,
    isNeedOpenDevice: MutableState<Boolean>
) {
    if (currentDevice.workState.value == DeviceStatus.INRESERVATION) {
        model.loadReservation(activity.deviceId)
    }
    model.fetchDeviceInfo(activity.deviceId)
    // statusState is read only after fetchDeviceInfo has returned, so the flag uses the value
    // present after the fetch.
    CookDetailActivity.setBooleanCollapsed(
        isNeedOpenDevice,
        currentDevice.statusState.value == "resting"
    )
}
