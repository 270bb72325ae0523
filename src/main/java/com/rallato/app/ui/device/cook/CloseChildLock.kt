/*
 * Turns off the child lock for the current device through the view model, shows a toast, then
 * marks the home's selected device as unlocked.
 */
package com.rallato.app.ui.device.cook

import android.content.Context
import com.rallato.app.component.ToastHelper
import com.rallato.app.helper.AppHelper
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.viewmodel.DeviceViewModel
import kotlin.jvm.internal.Ref

suspend fun closeChildLock(
    model: DeviceViewModel,
    currentDevice: Ref.ObjectRef<DeviceAppVO>,
    context: Context
) {
    model.setChildLock((currentDevice.element as DeviceAppVO).deviceId, "close_child_lock")
    ToastHelper.showContextToast(context, "童锁已关闭")
    // Updates the entry at currentHomeIndex, not one looked up by deviceId.
    AppHelper.deviceList[AppHelper.currentHomeIndex].lockedState.value = false
}
