/*
 * Sends the child-lock command for the activity's device, then shows a toast. Both depend on
 * isLocked: true sends open_child_lock and a lock-on toast, and false sends close_child_lock.
 */
package com.rallato.app.ui.device.cook

import android.content.Context
import androidx.compose.runtime.MutableState
import com.rallato.app.component.ToastHelper
import com.rallato.app.helper.AppHelper
import com.rallato.app.viewmodel.DeviceViewModel
import kotlin.jvm.internal.Ref

/**
 * 切换童锁并 toast
 */
internal suspend fun childLockToggle(
    model: DeviceViewModel,
    activity: CookDetailActivity,
    isLocked: Ref.ObjectRef<MutableState<Boolean>>,
    context: Context
) {
    model.setChildLock(
        activity.deviceId,
        if (isLocked.element.value) "open_child_lock" else "close_child_lock"
    )
    // The toast waits for setChildLock to return and reads isLocked again, rather than reusing the
    // value read for the command.
    ToastHelper.showContextToast(
        context,
        if (isLocked.element.value) "童锁已开启" else "童锁已关闭"
    )
}
