/*
 * Handles a tap on a mode item by either toggling the parameter view of the running mode or making
 * the tapped mode current and opening its bottom sheet, depending on the device's work state. Taps
 * are ignored while editing or in EXCEPTION, and refused with a toast in ENDED. On the idle path
 * the handler first records whether the previously selected mode's process stats changed, then
 * replaces the current mode. It shares AppHelper.userDeviceModeStatsList with the select handler
 * and clears it whenever a different mode is chosen.
 */
package com.rallato.app.ui.device.wash

import android.content.Context
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.rallato.app.component.ToastHelper
import com.rallato.app.helper.AppHelper
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceModeClone
import com.rallato.app.model.DeviceStatus
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
* 模式项点击事件处理器：
* 根据设备状态（空闲/异常/洗涤完成等）执行不同的模式切换逻辑
*/
@OptIn(ExperimentalMaterial3Api::class)
internal class ModeItemClickHandler(
    private val currentDevice: DeviceAppVO,
    private val context: Context,
    private val model: DeviceViewModel,
    private val coroutineScope: CoroutineScope,
    private val isEditing: MutableState<Boolean>,
    private val isFullParam: MutableState<Boolean>,
    private val preChangeModeId: MutableState<String>,
    private val currentMode: MutableState<DeviceModeClone>,
    private val usermodeList: MutableState<SnapshotStateList<DeviceModeClone>>,
    private val preChangeModeStatus: MutableState<Boolean>,
    private val sheetState: SheetState,
    private val openBottomSheet: MutableState<Boolean>
) : (DeviceModeClone) -> Unit {
    /**
     * The guards run in a fixed order (editing, exception, ended, not idle), so the first matching
     * state decides the outcome and later branches never see those states.
     */
    override fun invoke(it: DeviceModeClone) {
        // 编辑模式下不响应任何点击
        if (isEditing.value) return
        // 设备异常时不响应
        if (currentDevice.workState.value == DeviceStatus.EXCEPTION) return

        // 设备处于"洗涤完成"状态
        if (currentDevice.workState.value == DeviceStatus.ENDED) {
            ToastHelper.showContextToast(context, "洗涤完成后未取衣，请先取衣")
            return
        }

        // 设备未处于空闲状态
        if (currentDevice.workState.value != DeviceStatus.UNUSED) {
            // 当前正在运行的模式
            if (it.chineseName == currentDevice.tipState.value) {
                // Only the mode whose chineseName equals tipState toggles the full-parameter view;
                // tapping any other mode while the device is busy does nothing.
                isFullParam.value = !isFullParam.value
            }
        } else {
            // 如果已经保存了工序绩效，并且与当前选中的模式Id不一致，记录刚才选中模式的工序绩效是否改变
            if (AppHelper.userDeviceModeStatsList.isNotEmpty() && preChangeModeId.value != currentMode.value.id) {
                // The id is captured before currentMode is replaced below, so the stored flag
                // describes the mode that was selected before this tap. The id check keeps a
                // repeat tap from recomputing it, and a mode missing from the view model's list
                // yields false.
                preChangeModeId.value = currentMode.value.id
                // 查找刚才选中的模式Id
                val selectItem = usermodeList.value.find { f -> f.id == preChangeModeId.value }
                // 如果刚才选中用户模式
                if (selectItem != null) {
                    // 查看刚才选中模式的工序绩效是否改变
                    preChangeModeStatus.value =
                        model.uiState.device.current.userModes.get()
                            .map { s -> DeviceModeClone.transform(s) }
                            .find { f -> f.id == preChangeModeId.value }?.modeStatsChanged?.value
                            ?: false
                } else {
                    // 刚才选中系统模式
                    // 查看刚才选中模式的工序绩效是否改变
                    preChangeModeStatus.value =
                        model.uiState.device.current.modes.get()
                            .map { s -> DeviceModeClone.transform(s) }
                            .find { f -> f.id == preChangeModeId.value }?.modeStatsChanged?.value
                            ?: false
                }
            }

            // 选中的模式与当前显示的模式不一致
            if (currentMode.value != it) {
                // 清空保存的工序绩效
                AppHelper.userDeviceModeStatsList = listOf()
            }
            // tipState takes the tapped name even while idle, so a later tap compares against this
            // name when the device is no longer idle.
            currentMode.value = it
            currentDevice.tipState.value = it.chineseName

            // The mode and tip are updated first, so the sheet shows the clicked mode.
            // openBottomSheet becomes true only after the job completes and only if the sheet is visible
            // returns true.
            coroutineScope.launch {
                // show() suspends until the sheet animation ends; if the coroutine is cancelled,
                // the completion handler still runs.
                sheetState.show()
            }.invokeOnCompletion {
                // If the show was cancelled the sheet may not be visible, in which case
                // openBottomSheet stays unchanged.
                if (sheetState.isVisible) {
                    openBottomSheet.value = true
                }
            }
        }
    }
}
