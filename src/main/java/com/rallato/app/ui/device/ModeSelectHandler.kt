/*
 * Handles a tap on a mode entry. If the device is in EXCEPTION status, it only shows a toast.
 * Otherwise it clears the tip and pre-wash flags and sets the AppHelper mode flags. For entries
 * before the last one, it sends the mode to the device in a coroutine, updates the shared
 * selection state and the AppHelper device's current mode, decides the reset flag and logs an
 * analytics event. For the last entry, it opens the mode list screen and expects a result back.
 */
package com.rallato.app.ui.device

import android.content.Context
import android.content.Intent

import androidx.compose.runtime.MutableState

import com.rallato.app.component.ToastHelper
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.helper.MobAgent
import com.rallato.app.model.DeviceMode
import com.rallato.app.model.DeviceState
import com.rallato.app.model.DeviceStatus
import com.rallato.app.model.UserDeviceModeStatsClone
import com.rallato.app.ui.device.wash.DeviceModeListActivity
import com.rallato.app.viewmodel.DeviceViewModel

import kotlin.jvm.internal.Ref

import java.util.Optional

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 模式选择处理
 * 功能：处理模式选择的逻辑，包括发送模式、更新状态、判断是否需要重置、记录事件，或跳转到模式列表页面
 */
class ModeSelectHandler(
    private val statusEnum: Ref.ObjectRef<MutableState<DeviceStatus>>,
    private val context: Context,
    private val index: Int,
    private val coroutineScope: CoroutineScope,
    private val modeItem: DeviceMode,
    private val selectedModeIndex: MutableState<Int>,
    private val currentDevice: DeviceState,
    private val activity: ProgramActivity,
    private val isTipsShow: MutableState<Boolean>,
    private val isPreWash: MutableState<Boolean>,
    private val userModes: MutableState<List<DeviceMode>>,
    private val model: DeviceViewModel,
    private val currentMode: MutableState<DeviceMode?>,
    private val isModeChange: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        // 检查设备状态
        if (statusEnum.element.value == DeviceStatus.EXCEPTION) {
            ToastHelper.showContextToast(context, "请先处理设备异常")
            // Returning here means a device exception leaves every flag and the selection
            // unchanged.
            return
        }

        // 隐藏提示和预洗
        isTipsShow.value = false
        isPreWash.value = false
        
        // 设置模式设置标志
        AppHelper.setNeedModeSetup(true)
        AppHelper.setNeedRefreshGramTime(false)
        AppHelper.initCurrentModeCache()

        val currentIndex = index
        val currentUserModes = userModes.value

        // Only indices below the last one select a mode; the last slot and beyond open the list
        // page. With five user modes, indices 0 to 3 select a mode and 4 opens the list. With an
        // empty list, size - 1 is -1, so every non-negative index opens the list.
        if (currentIndex < currentUserModes.size - 1) {
            // 选择该模式并发送到设备
            coroutineScope.launch {
                // The launch is not awaited, so the state updates below run at once without
                // waiting for the send to finish.
                val sendModeAsync = SendModeAsync(model, activity, modeItem)
                sendModeAsync.invoke(this)
            }

            LogHelper.loge("11111111   modeItem = ${modeItem.modeStatsList2.map { it.toString() }}  ")
            AppHelper.setSelectIndex(currentIndex)

            selectedModeIndex.value = currentIndex
            currentMode.value = modeItem
            LogHelper.loge("bug------7777777777 ${currentMode.value}")
            // The value is flipped rather than set, so observers see a new value on every
            // selection, even when the same mode is picked again.
            isModeChange.value = !isModeChange.value

            val currentDeviceState = AppHelper.getCurrentDevice()
            // currentMode was set to modeItem just above, so the not-null assertion holds. The
            // device's current mode must be stored here before the get() calls below read it back.
            currentDeviceState.setCurrentModeOptional(Optional.of(currentMode.value!!))
            currentDevice.tipState.value = modeItem.chineseName

            LogHelper.loge("444444curentmode = ${currentDevice.tipState.value}")

            // 将当前模式的参数转换后保存到 AppHelper
            val processedStatsList = currentMode.value!!.userDeviceModeStatsList
                .map { UserDeviceModeStatsClone.reTransform(it) }
                .toMutableList()
            // Stores the reTransform result of each stats entry, keeping the original order.
            AppHelper.setUserDeviceModeStatsList(processedStatsList)
            
            LogHelper.loge("currentMode list1= ${modeItem.modeStatsList1.map { it.toString() }}")
            LogHelper.loge("currentMode list2= ${modeItem.modeStatsList2.map { it.toString() }}")

            // 将当前模式的参数写入设备的当前模式
            (AppHelper.getCurrentDevice().getCurrentModeOptional().get() as DeviceMode)
                .updateStatsList(currentMode.value!!.userDeviceModeStatsList)
            LogHelper.loge("currentMode list1= ${modeItem.modeStatsList1.map { it.toString() }}")
            LogHelper.loge("currentMode list2= ${modeItem.modeStatsList2.map { it.toString() }}")

            // 判断是否需要重置参数
            AppHelper.setReset(false)
            (AppHelper.getCurrentDevice().getCurrentModeOptional().get() as DeviceMode)
                .userDeviceModeStatsList.forEachIndexed { index, it ->
                    if (it.code == "dryAggregation") {
                        // A dryAggregation entry's own value is not compared; each item of its
                        // aggregate list is checked instead.
                        it.aggregateDeviceModeStatsList.get().forEachIndexed { index, item ->
                            LogHelper.loge(" it.name = ${item.name}   it.value =${item.value}")
                            // A default of 255 leaves an item out of the check. For example,
                            // default 255 with value 3 is ignored, while default 40 with value 50
                            // turns reset on.
                            if (item.defaultValue.toInt() != 255 && item.value != item.defaultValue) {
                                AppHelper.setReset(true)
                            }
                        }
                    } else {
                        // Reset starts false above and is never turned back off inside the loop,
                        // so one parameter that differs from its default is enough.
                        if (it.value != it.defaultValue) {
                            AppHelper.setReset(true)
                        }
                    }
                }

            // 记录事件
            val map = mutableMapOf<String, String>()
            // deviceName is added only when the mode has a non-empty Chinese name. The event is
            // sent either way, possibly with an empty map.
            if (currentMode.value != null && currentMode.value!!.chineseName.isNotEmpty()) {
                map["deviceName"] = currentDevice.nickName
            }
            MobAgent.onEvent("RALLATO_APP_XHSB_QBMS", map)
        } else {
            // 跳转到模式列表页面
            val intent = Intent(context, DeviceModeListActivity::class.java)
                .putExtra("deviceId", activity.deviceId)
                .putExtra("isFromeDevice", true)
            // The list screen is launched through the activity's result launcher, so its result
            // goes back to ProgramActivity, not to this handler.
            activity.resultLauncher.launch(intent)
        }
    }
}
