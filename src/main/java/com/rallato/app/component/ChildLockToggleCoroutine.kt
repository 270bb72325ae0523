/*
 * Sends the child-lock command that matches the current value in isLocked, shows a toast with the
 * result and copies that value into lockedState of the device at AppHelper.currentHomeIndex. The
 * value is read, not flipped: true sends "open_child_lock" and false sends "close_child_lock".
 */
package com.rallato.app.component

import android.content.Context
import com.rallato.app.helper.AppHelper
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.viewmodel.DeviceViewModel
import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref

class ChildLockToggleCoroutine(
    private val model: DeviceViewModel,
    private val currentDevice: DeviceAppVO,
    private val isLocked: Ref.ObjectRef<MutableState<Boolean>>,
    private val context: Context
) {
    suspend operator fun invoke() {
        val deviceId = currentDevice.deviceId
        model.setChildLock(deviceId, if (isLocked.element.value) "open_child_lock" else "close_child_lock")
        ToastHelper.showContextToast(context, "童锁已" + if (isLocked.element.value) "开启" else "关闭")
        (AppHelper.deviceList[AppHelper.currentHomeIndex] as DeviceAppVO)
            .lockedState.value = isLocked.element.value
    }
}
