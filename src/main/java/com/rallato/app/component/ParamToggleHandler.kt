/*
 * Handles one mode parameter's switch toggle. It first writes the new state into the item. If the
 * device is running, it pushes that single parameter to the device. If not, it rebuilds the global
 * parameter list and asks the view model for a predicted run time. It then recomputes the reset
 * flag, the changed flag and the bottom icon in the shared MutableStates, and calls onParam. Both
 * coroutines are launched without being awaited, so the later updates do not wait for them.
 */
package com.rallato.app.component

import androidx.compose.runtime.MutableState
import com.rallato.app.R
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.UserDeviceModeStatsClone
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.Optional

/**
 * 模式参数开关：Switch.onCheckedChange 回调
 * 切换单个模式参数的开关状态
 *
 * 执行流程：
 * 1. 更新 item 的 isChecked 和 value（false=0, true=1）
 * 2. 设备运行中：调用 ViewModel.updateDeviceParam 更新该参数
 * 3. 设备未运行：更新 AppHelper 全局参数列表，调用 loadModeStats 重新加载
 * 4. 更新 isShowReset 和 isParamChanged 状态
 * 5. 更新底部图标
 * 6. 记录日志
 */
class ParamToggleHandler(
    private val item: UserDeviceModeStatsClone,
    private val currentDevice: DeviceAppVO,
    private val coroutineScope: CoroutineScope,
    private val modeStasList: List<List<UserDeviceModeStatsClone>>,
    private val onParam: () -> Unit,
    private val model: DeviceViewModel,
    private val currentModeId: String,
    private val showTime: MutableState<Int>,
    private val isShowReset: MutableState<Boolean>,
    private val isParamChanged: MutableState<Boolean>,
    private val firstBottomImgId: MutableState<Int>
) : Function1<Boolean, Unit> {

    override fun invoke(isChecked: Boolean) {
        // 更新参数值和选中状态
        item.isCheked.value = isChecked
        // A checked switch maps to 1 and an unchecked one to 0, so a parameter whose default is 1
        // shows no reset button when switched on.
        item.value = if (item.isCheked.value) 1L else 0L

        // 设备运行中：更新设备参数
        if (currentDevice.running) {
            coroutineScope.launch {
                // Only this item's code, id and the Boolean are sent, not the whole list.
                model.updateDeviceParam(
                    deviceId = currentDevice.deviceId,
                    code = item.code,
                    value = isChecked,
                    paramId = item.id.toString()
                )
            }
        } else {
            // 设备未运行：更新本地参数列表，重新加载模式参数
            AppHelper.userDeviceModeStatsList = modeStasList[0].map(UserDeviceModeStatsClone.Companion::reTransform)
            // Requires modeStasList to hold at least one inner list, or indexing throws. Only the
            // first inner list is written back and sent for prediction.
            coroutineScope.launch {
                // Each stat becomes a map of id, value and code, all as strings; for example,
                // value 1L becomes "1".
                val paramMap = AppHelper.userDeviceModeStatsList.map { stats ->
                    mapOf<String, String>(
                        "userDeviceModeStatsId" to stats.id.toString(),
                        "value" to stats.value.toString(),
                        "code" to stats.code.toString()
                    )
                }
                // The check below reads model.updateResult right after this call, not a return
                // value.
                model.fetchPredictExecTime(currentDevice.deviceId, currentModeId, Optional.of(paramMap))
                // 结果为 true 时更新显示时间
                if (model.updateResult.value == true) {
                    // The predicted time comes from currentDevice.counterState and is converted
                    // with toInt.
                    showTime.value = currentDevice.counterState.value.toInt()
                    LogHelper.loge("component ----- currentDevice.predictExecTime = ${currentDevice.counterState}")
                }
            }
        }

        // 更新重置按钮显示状态
        isShowReset.value = item.value != item.defaultValue

        // 遍历所有参数项，判断是否有参数被修改
        for (list in modeStasList) {
            for (modeStats in list) {
                // Each item overwrites the flag, and the loops stop at the first changed item. The
                // flag therefore ends true if any item differs from its default, and false only
                // when all match. If every inner list is empty, it keeps its previous value.
                isParamChanged.value = modeStats.value != modeStats.defaultValue
                LogHelper.loge("isParamChanged = ${isParamChanged.value}  item.value = ${modeStats.value} item.defaultValue = ${modeStats.defaultValue}")
                // 更新底部图标：有修改显示 param_changed_new，无修改显示 param_new
                firstBottomImgId.value =
                    if (isParamChanged.value) {
                        R.drawable.ic_param_changed_new
                    } else {
                        R.drawable.ic_param_new
                    }
                // This break only leaves the current inner list; the check below stops the
                // remaining lists.
                if (isParamChanged.value) break
            }
            if (isParamChanged.value) break
        }

        // 根据是否有修改，更新底部按钮图标
        firstBottomImgId.value =
            if (isParamChanged.value) {
                // The final icon depends only on the isParamChanged result from the loops.
                R.drawable.ic_new_param_selected_big
            } else {
                R.drawable.ic_new_param_unselected_big
            }

        // onParam runs after all the flags and the icon are updated, so it sees their new values.
        onParam()

        LogHelper.loge("isShowReset = ${isShowReset.value}  item.value = ${item.value} item.defaultValue = ${item.defaultValue}")
    }
}
