/*
 * Forwards the activity's deviceId and deviceName, plus AppHelper.skuCode and AppHelper.sn, to
 * model.bindDevice.
 */
package com.rallato.app.ui.device

import com.rallato.app.helper.AppHelper
import com.rallato.app.viewmodel.DeviceViewModel

suspend fun bindDeviceAction(model: DeviceViewModel, activity: ConnectDeviceActivity) = model.bindDevice(activity.deviceId, activity.deviceName, AppHelper.skuCode,
    AppHelper.sn
)
