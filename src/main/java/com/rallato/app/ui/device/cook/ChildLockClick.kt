/*
 * Handles clicks on the child-lock button. It does nothing unless CookDetailActivity.isExpandable
 * accepts lockEnable, and otherwise acts on the status held in statusEnum. Only reservation and
 * working states start childLockToggle on the scope and flip isLocked. Exception and paused states
 * show a toast instead.
 */
package com.rallato.app.ui.device.cook

import android.content.Context
import androidx.compose.runtime.MutableState
import com.rallato.app.component.ToastHelper
import com.rallato.app.model.DeviceStatus
import com.rallato.app.viewmodel.DeviceViewModel
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 按钮：童锁点击
 */
internal class ChildLockClick(
    private val statusEnum: Ref.ObjectRef<MutableState<DeviceStatus>>,
    private val scope: CoroutineScope,
    private val isLocked: Ref.ObjectRef<MutableState<Boolean>>,
    private val context: Context,
    private val lockEnable: MutableState<Boolean>,
    private val model: DeviceViewModel,
    private val activity: CookDetailActivity
) : () -> Unit {

    override fun invoke() {
        if (!CookDetailActivity.isExpandable(lockEnable)) {
            return
        }
        // Any status not listed here returns without sending a command or changing isLocked.
        when (statusEnum.element.value) {
            DeviceStatus.INRESERVATION, DeviceStatus.WORKING -> {
                // The coroutine reads isLocked.element when it runs, not when it is launched. The
                // command and toast it produces follow the value it sees at that moment.
                scope.launch { childLockToggle(model, activity, isLocked, context) }
                isLocked.element.value = !isLocked.element.value
                return
            }
            DeviceStatus.EXCEPTION -> {
                ToastHelper.showContextToast(context, "请先处理设备异常")
                return
            }
            DeviceStatus.PAUSED -> {
                ToastHelper.showContextToast(context, "设备未处于运行状态，无法开启童锁")
                return
            }
            else -> return
        }
    }
}
