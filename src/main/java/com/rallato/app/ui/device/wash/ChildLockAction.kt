/*
 * Handles a child-lock tap by branching on the device's work state. While reserved or working, it
 * sends the lock command, shows a toast and mirrors the lock state into the shared device list.
 * Exception and paused states only show a toast, and every other state toggles the bottom sheet
 * instead.
 */
package com.rallato.app.ui.device.wash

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

/**
 * 根据设备状态切换童锁。
 */
class ChildLockAction(
    private val currentDevice: DeviceAppVO,
    private val coroutineScope: CoroutineScope,
    private val isLocked: Ref.ObjectRef<MutableState<Boolean>>,
    private val context: Context,
    private val lockEnable: MutableState<Boolean>,
    private val model: DeviceViewModel,
    private val openBottomSheet: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // The cast throws if workState holds anything other than a DeviceStatus.
        when (currentDevice.workState.value as DeviceStatus) {
            DeviceStatus.INRESERVATION, DeviceStatus.WORKING -> {
                // When the lock is disabled, the tap is ignored with no feedback.
                if (!lockEnable.value) return
                coroutineScope.launch {
                    model.setChildLock(
                        currentDevice.deviceId,
                        if (isLocked.element.value) "open_child_lock" else "close_child_lock"
                    )
                    ToastHelper.showContextToast(
                        context,
                        "童锁已${if (isLocked.element.value) "开启" else "关闭"}"
                    )
                    // Writes into the device list entry at currentHomeIndex, not into
                    // currentDevice itself.
                    AppHelper.deviceList[AppHelper.currentHomeIndex].lockedState.value =
                        isLocked.element.value
                }
                // The flip runs as soon as launch returns, while the launched body reads isLocked
                // later, so the value it sends and toasts depends on when the coroutine starts.
                isLocked.element.value = !isLocked.element.value
            }

            DeviceStatus.EXCEPTION -> ToastHelper.showContextToast(context, "请先处理设备异常")
            DeviceStatus.PAUSED -> ToastHelper.showContextToast(context, "设备未处于运行状态，无法开启童锁")
            else -> {
                openBottomSheet.value = !openBottomSheet.value
                LogHelper.loge("isParamExpand = ")
            }
        }
    }

}
