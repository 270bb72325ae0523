/*
 * Handles a tap on the mini bar's lock control, chosen by device status: it toggles the child lock
 * while working or reserved, shows a toast while paused or faulted, and otherwise toggles
 * full-screen mode. Before toggling full screen it copies the bound device and the flattened mode
 * stats into AppHelper, then resizes the bar through the shared height, padding and width states
 * and reports the new padding to onBarClick. Nothing happens while the large panel is expanded.
 */
package com.rallato.app.component

import android.content.Context
import androidx.compose.ui.unit.dp
import com.rallato.app.helper.AppHelper
import com.rallato.app.model.DeviceState2
import com.rallato.app.model.DeviceStatus
import com.rallato.app.model.UserDeviceModeStatsClone
import com.rallato.app.viewmodel.DeviceViewModel
import kotlin.jvm.internal.Ref

/**
 * 儿童锁 Action — 运行或预约中切换锁状态，否则切换全屏模式。
 */
class LockClickAction(
    private val onLockClick: (String) -> Unit,
    private val isLocked: Ref.ObjectRef<androidx.compose.runtime.MutableState<Boolean>>,
    private val context: Context,
    private val modestatsList: List<List<UserDeviceModeStatsClone>>,
    private val screenHieght: androidx.compose.ui.unit.Dp,
    private val minibarPaddingConst: androidx.compose.ui.unit.Dp,
    private val screenWidth: androidx.compose.ui.unit.Dp,
    private val onBarClick: (Int) -> Unit,
    private val expanded: androidx.compose.runtime.MutableState<Boolean>,
    private val currentUIStatus: androidx.compose.runtime.MutableState<Int>,
    private val lockEnable: androidx.compose.runtime.MutableState<Boolean>,
    private val deviceId: String,
    private val isFull: androidx.compose.runtime.MutableState<Boolean>,
    private val miniBarHeight: androidx.compose.runtime.MutableState<androidx.compose.ui.unit.Dp>,
    private val miniBarPadding: androidx.compose.runtime.MutableState<androidx.compose.ui.unit.Dp>,
    private val miniBarWidth: androidx.compose.runtime.MutableState<androidx.compose.ui.unit.Dp>,
) : () -> Unit
{
    override fun invoke() {
        if (expanded.value) return
        val status = currentUIStatus.value
        when (status) {
            DeviceStatus.INRESERVATION.code, DeviceStatus.WORKING.code -> {
                // With locking disabled the tap is ignored; otherwise the command sent reflects
                // the state before it is flipped, e.g. when locked it sends close_child_lock and
                // then marks the lock as off.
                if (!lockEnable.value) return
                onLockClick(if (isLocked.element.value) "close_child_lock" else "open_child_lock")
                isLocked.element.value = !isLocked.element.value
            }
            DeviceStatus.EXCEPTION.code -> {
                ToastHelper.showContextToast(context, "请先处理设备异常")
            }
            DeviceStatus.PAUSED.code -> {
                ToastHelper.showContextToast(context, "设备未处于运行状态，无法开启童锁")
            }
            else -> {
                // find returns null when no bound device has this deviceId, and !! then throws.
                AppHelper.currentDevice =
                    DeviceState2.mapper.transform(
                        DeviceViewModel.INSTANTCE.uiState.device.bind_list.find { it.deviceId == deviceId }!!
                    )
                AppHelper.userDeviceModeStatsList =
                    modestatsList.flatten().map { UserDeviceModeStatsClone.reTransform(it) }
                isFull.value = !isFull.value
                // All three sizes depend on the new isFull value, so it must be flipped first;
                // entering full screen gives height screenHieght, padding 0.dp and full screen
                // width.
                miniBarHeight.value = if (isFull.value) screenHieght else 74.dp
                miniBarPadding.value = if (isFull.value) 0.dp else minibarPaddingConst
                miniBarWidth.value = if (isFull.value) screenWidth else screenWidth - 40.dp
                // The padding's dp value is truncated to Int, so full screen reports 0.
                onBarClick(miniBarPadding.value.value.toInt())
            }
        }
    }
}
