/*
 * Handles a tap on a device page's child-lock control, choosing what to do from the device's work
 * state. While reserving or working, it flips the shared lock flag at once and launches a
 * coroutine that sends the lock command, shows a toast and copies the flag into the current home's
 * entry. In the exception state it only shows a toast, and in any other state it toggles the
 * bottom sheet.
 */
package com.rallato.app.ui.device.cook

import android.content.Context
import androidx.compose.runtime.MutableState
import com.rallato.app.component.ToastHelper
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceStatus
import com.rallato.app.viewmodel.DeviceViewModel
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ChildLockClick(
    private val currentDevice: DeviceAppVO,
    private val coroutineScope: CoroutineScope,
    private val isLocked: Ref.ObjectRef<MutableState<Boolean>>,
    private val context: Context,
    private val lockEnable: MutableState<Boolean>,
    private val model: DeviceViewModel,
    private val openBottomSheet: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        when (currentDevice.workState.value) {
            DeviceStatus.INRESERVATION,
            DeviceStatus.WORKING,
                -> {
                // When the lock control is disabled, the tap changes neither the flag nor the
                // device.
                if (!lockEnable.value) return

                // Runs after the local toggle below, so it sends the new lock state
                coroutineScope.launch {
                    val code = if (!isLocked.element.value) "close_child_lock" else "open_child_lock"
                    model.setChildLock(currentDevice.deviceId, code)
                    ToastHelper.showContextToast(context, "童锁已${if (isLocked.element.value) "开启" else "关闭"}")
                    // currentHomeIndex is used as a list index into AppHelper.deviceList, and that
                    // entry gets the flag as it reads when this line runs.
                    val homeid = AppHelper.currentHomeIndex
                    val currentHomestatus = AppHelper.deviceList.get(homeid)
                    currentHomestatus.lockedState.value = isLocked.element.value
                }
                isLocked.element.value = !isLocked.element.value
            }

            DeviceStatus.EXCEPTION -> {
                ToastHelper.showContextToast(context, "请先处理设备异常")
            }

            else -> {
                openBottomSheet.value = !openBottomSheet.value
                LogHelper.loge("isParamExpand = ")
            }
        }
    }
}
