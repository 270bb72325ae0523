/*
 * Starts or resumes a wash when a mode is selected. On an idle device it makes the item current,
 * then shows a confirm dialog, activates the mode directly, or opens the appointment dialog. On a
 * paused device it switches back to working and sends a plain activate command. The idle path
 * shares AppHelper.userDeviceModeStatsList with the click handler and sets the UI status before
 * the server replies, reverting it on failure.
 */
package com.rallato.app.ui.device.wash

import android.content.Context
import androidx.compose.runtime.MutableState
import com.rallato.app.component.ToastHelper
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.AppSession
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceModeClone
import com.rallato.app.model.DeviceStatus
import com.rallato.app.model.UserDeviceModeStatsClone
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.Optional

/**
* 模式项选择事件处理器：
* - 编辑模式下不执行
* - 根据设备状态执行不同的模式选择逻辑
*/
internal class ModeItemSelectHandler(
    private val currentDevice: DeviceAppVO,
    private val activity: WashModeListActivity,
    private val coroutineScope: CoroutineScope,
    private val context: Context,
    private val isEditing: MutableState<Boolean>,
    private val currentMode: MutableState<DeviceModeClone>,
    private val modeSwitchValue: MutableState<Int>,
    private val isShowConfirmDialog: MutableState<Boolean>,
    private val currentUIStatus: MutableState<Int>,
    private val isShowAppoint: MutableState<Boolean>,
    private val model: DeviceViewModel
) : (DeviceModeClone) -> Unit {
    /**
     * Exception state matches neither branch, so selection does nothing then; a working device
     * also falls through without action.
     */
    override fun invoke(item: DeviceModeClone) {
        // 编辑状态下禁止选择
        if (isEditing.value) return

        // 设备处于空闲状态
        if (currentDevice.workState.value == DeviceStatus.UNUSED) {
            // 选中的模式与当前显示的模式不一致
            if (currentMode.value != item) {
                // 清空保存的工序绩效
                AppHelper.userDeviceModeStatsList = listOf()
            }
            // The item becomes current in every idle case, so the dialog and appointment branches
            // also act on the selected mode.
            currentMode.value = item

            // A value of 0 takes the immediate-start branch; any other value opens the appointment
            // flow.
            if (modeSwitchValue.value == 0) {
                // 需要确认时弹出确认对话框
                if (AppSession.INSTANTCE.getDeviceConfirm(activity.deviceId)) {
                    // Only the dialog is shown here; no command is sent on this path.
                    isShowConfirmDialog.value = true
                } else {
                    // 激活设备
                    coroutineScope.launch {
                        // The UI shows WORKING before the command is sent; the failure branch
                        // below restores UNUSED.
                        currentUIStatus.value = DeviceStatus.WORKING.code
                        // 保存之前的模式名
                        val lastMode: String = currentDevice.tipState.value
                        // 切到当前选中的模式
                        currentDevice.tipState.value = currentMode.value.chineseName
                        // The stats are snapshotted only when the list is empty, so a list kept
                        // from an earlier tap on the same mode is not overwritten.
                        if (AppHelper.userDeviceModeStatsList.isEmpty()) {
                            // 保存用户模式工序绩效
                            AppHelper.userDeviceModeStatsList =
                                currentDevice.currentMode.userDeviceModeStatsList.map { d ->
                                    UserDeviceModeStatsClone.reTransform(d)
                                }.toList()
                        }
                        // 激活选中的模式
                        DeviceViewModel.INSTANTCE.sendCommand(
                            deviceId = activity.deviceId,
                            operation = "activate",
                            modeId = currentMode.value.id,
                            stats = Optional.of(DeviceAppVO.operationMapProcess()),
                        )
                        // Both false and null count as failure.
                        if (DeviceViewModel.INSTANTCE.updateResult.value == true) {
                            // On success the UI status stays WORKING and the coroutine just waits
                            // one second before ending.
                            delay(1000)
                        } else {
                            // 操作失败恢复原状态
                            currentUIStatus.value = DeviceStatus.UNUSED.code
                            // The name saved before the switch is restored, so the tip matches the
                            // mode that was shown before.
                            currentDevice.tipState.value = lastMode
                            // Only error code "4001" raises the power-on-fail flag; other failures
                            // just revert the state.
                            if (DeviceViewModel.INSTANTCE.uiState.error_code == "4001") AppHelper.isShowPowerOnFail =
                                true
                        }
                    }
                }
            } else {
                // 触发预约
                coroutineScope.launch {
                    // The refresh runs on its own, so the appointment dialog opens without waiting
                    // for it.
                    DeviceViewModel.INSTANTCE.refreshProvince(activity.deviceId, AppHelper.provinceName)
                }
                // 展示预约弹窗
                isShowAppoint.value = true
            }
        } else if (currentDevice.workState.value != DeviceStatus.EXCEPTION) {
            // ENDED is reached here only because the idle and exception states are already
            // excluded.
            if (currentDevice.workState.value == DeviceStatus.ENDED) {
                ToastHelper.showContextToast(context, "洗涤完成后未取衣，请先取衣")
                return
            }

            // 当前是暂停状态，切换为运行模式
            if (currentDevice.workState.value == DeviceStatus.PAUSED) {
                // The local state, the UI status and mockStatus are set to WORKING right away,
                // before the command goes out.
                currentUIStatus.value = DeviceStatus.WORKING.code
                currentDevice.workState.value = DeviceStatus.WORKING
                AppHelper.mockStatus = DeviceStatus.WORKING
                // 向服务器发送激活指令
                coroutineScope.launch {
                    // Unlike the idle path, this call passes no mode id or stats and uses the
                    // device's own deviceId.
                    model.sendCommand(currentDevice.deviceId, "activate")
                }
            }
        }
    }
}
