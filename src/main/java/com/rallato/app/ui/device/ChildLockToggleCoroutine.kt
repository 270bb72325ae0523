/*
 * Toggles a device's child lock: it sends the close or open command chosen from the current locked
 * flag and shows a toast naming the new state. It then flips the shared flag and copies it into
 * the home device list entry.
 */
package com.rallato.app.ui.device

import android.content.Context
import androidx.compose.runtime.MutableState
import com.rallato.app.component.ToastHelper
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.viewmodel.DeviceViewModel
import kotlin.jvm.internal.Ref

internal class ChildLockToggleCoroutine(
    private val model: DeviceViewModel,
    private val activity: ProgramActivity,
    private val isLocked: Ref.ObjectRef<MutableState<Boolean>>,
    private val context: Context
) {
    suspend operator fun invoke() {
        model.setChildLock(activity.deviceId, if (isLocked.element.value) "close_child_lock" else "open_child_lock")
        // The toast reads "child lock turned off" when the lock was on, and "turned on" otherwise.
        val tip = "童锁已" + if (isLocked.element.value) "关闭" else "开启"
        ToastHelper.showContextToast(context, tip)
        // The flag is flipped only after the command and the toast, because both read the value
        // from before the toggle.
        isLocked.element.value = !isLocked.element.value
        AppHelper.deviceList[AppHelper.currentHomeIndex].lockedState.value = isLocked.element.value
        LogHelper.loge("end  isLocked = " + isLocked.element)
    }
}
