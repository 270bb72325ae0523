/*
 * Handles the confirm action from the device program screen, as a no-argument callback that either
 * sends a pause command or runs a full reset. The reset path applies when the device is reserved,
 * working or paused. It powers the device off, reloads the user modes, selects and sends the first
 * mode, marks the device as resting, and recomputes AppHelper.isReset. Both paths work through the
 * shared Compose states passed into the constructor and the global AppHelper caches, inside
 * coroutines on the given scope. Both confirmation flags are cleared on every call, whichever
 * branch runs, or if none does.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceModeClone
import com.rallato.app.model.DeviceState
import com.rallato.app.model.DeviceStatus
import com.rallato.app.model.UserDeviceModeStatsClone
import com.rallato.app.models.UserDeviceModeStats
import com.rallato.app.viewmodel.DeviceViewModel
import java.util.Optional
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ProgramActivityR(
    private val coroutineScope: CoroutineScope,
    private val statusEnum: Ref.ObjectRef<MutableState<DeviceStatus>>,
    private val isConfirmPaused: MutableState<Boolean>,
    private val model: DeviceViewModel,
    private val currentDevice: DeviceAppVO,
    private val currentUIStatus: MutableState<Int>,
    private val isShowLoading: MutableState<Boolean>,
    private val isWorkingAnimaiPlay: MutableState<Boolean>,
    private val activity: ProgramActivity,
    private val selectedModeIndex: MutableState<Int>,
    private val userModes: MutableState<List<DeviceModeClone>>,
    private val currentMode: MutableState<DeviceModeClone>,
    private val countUIRefresh: MutableState<Int>,
    private val isPreWash: MutableState<Boolean>,
    private val isShowComfirmStart: MutableState<Boolean>,
) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        when {
            // A pending pause confirmation wins over the status checks below, so a paused confirm
            // never triggers the reset path.
            isConfirmPaused.value -> {
                coroutineScope.launch {
                    model.sendCommand(currentDevice.deviceId, "pause")
                    // A null or false updateResult rolls the UI back to WORKING and hides the
                    // loader. Only an exact true moves the UI to PAUSED and stops the working
                    // animation.
                    if (model.updateResult.value != true) {
                        currentUIStatus.value = DeviceStatus.WORKING.code
                        statusEnum.element.value = DeviceStatus.WORKING
                        isShowLoading.value = false

                    } else {
                        currentUIStatus.value = DeviceStatus.PAUSED.code
                        isWorkingAnimaiPlay.value = false
                    }
                }
            }
            // Any other status, such as UNUSED, matches no branch, and the call only clears the
            // flags at the end.
            statusEnum.element.value == DeviceStatus.INRESERVATION || statusEnum.element.value == DeviceStatus.WORKING
                    || statusEnum.element.value == DeviceStatus.PAUSED -> {
                coroutineScope.launch {
                    // The loader stays visible until the last step of this coroutine.
                    isShowLoading.value = true
                    currentUIStatus.value = DeviceStatus.UNUSED.code
                    // 1. 下发关机指令
                    model.sendCommand(currentDevice.deviceId, "power_off", "", Optional.empty())
                    // 2. 获取最新模式列表
                    try {
                        // A failed reload is only logged. The code then carries on with whatever
                        // modeCacheList already holds for this device.
                        model.loadUserModes(activity.deviceId)
                    } catch (e: Exception) {
                        LogHelper.loge("getUserMode Exception ------------ " + e.stackTraceToString())
                    }
                    // If the device has no cache entry, the list becomes empty instead of null.
                    userModes.value = AppHelper.modeCacheList[activity.deviceId]?.toMutableList() ?: mutableListOf()
                    AppHelper.initCurrentModeCache()
                    // 3. 选中第一个模式
                    selectedModeIndex.value = 0
                    AppHelper.selectIndex = 0
                    // An empty list gives DeviceModeClone.empty(), so index 0 is always safe here.
                    currentMode.value = userModes.value.getOrNull(0) ?: DeviceModeClone.empty()
                    LogHelper.loge("bug------8888888888888 ${currentMode.value}")
                    DeviceViewModel.INSTANTCE.refreshDevice()
                    // 4. 缓存当前模式的设置项
                    val userDeviceModeStats = currentMode.value!!.userDeviceModeStatsList
                    // The global stats cache is overwritten only when the mode has stats. An empty
                    // list leaves the previous cache untouched.
                    if (userDeviceModeStats.size > 0) {
                        val userStats = userDeviceModeStats.map { UserDeviceModeStatsClone.reTransform(it) }
                        AppHelper.userDeviceModeStatsList = userStats.toMutableList()
                    }
                    countUIRefresh.value = 0
                    // This suspends the coroutine for one second without blocking the thread,
                    // before the pre-wash flag is cleared and the mode is sent.
                    delay(1000L)
                    isPreWash.value = false
                    // 下发模式命令
                    val deferred: Deferred<Unit> = async {
                        model.updateMode(activity.deviceId,
                            currentMode.value!!.bid, currentMode.value!!.vid,
                            currentMode.value!!.programNum, currentMode.value!!.id)
                    }
                    // Awaiting at once makes updateMode finish before the device list is read for
                    // the new work state.
                    deferred.await()

                    // 更新设备状态
                    statusEnum.element =
                        AppHelper.deviceList[AppHelper.currentHomeIndex]
                            .workState

                    // 更新当前机器状态信息为休眠
                    val reportData = DeviceState.transform(AppHelper.currentDevice.deviceCharacterMap.get())
                    // The resting alias is written back into the device's character map, so later
                    // readers see it as off.
                    reportData.currentStatusAlias = "resting"
                    AppHelper.currentDevice.deviceCharacterMap = Optional.of(
                        DeviceState.reTranform(reportData))

                    // 判断是否有非默认的设置
                    AppHelper.isReset = false
                    for (mode in currentMode.value!!.userDeviceModeStatsList) {
                        // Aggregate entries are judged by their nested stats rather than their own
                        // value.
                        if (mode.code == "dryAggregation") {
                            val myAggre: List<UserDeviceModeStats> =
                                mode.aggregateDeviceModeStatsList.get()
                            for (stats in myAggre) {
                                LogHelper.loge(" it.name = " + stats.name + "   it.value =" + stats.value)
                                // Nested stats whose default converts to 255 are ignored. For
                                // example, default 3 with value 5 sets isReset, while default 3
                                // with value 3 does not.
                                if (stats.defaultValue.toInt() != 255 && stats.value != stats.defaultValue) {
                                    AppHelper.isReset = true
                                }
                            }
                        } else if (mode.value != mode.defaultValue) {
                            // Any plain stat that differs from its default marks the mode as
                            // changed.
                            AppHelper.isReset = true
                        }

                    }
                    // Re-read after setProgramMode so currentMode becomes the first cached mode;
                    // an empty list falls back to an empty mode.
                    userModes.value = AppHelper.modeCacheList[activity.deviceId]?.toMutableList() ?: mutableListOf()
                    currentMode.value = userModes.value.getOrNull(0) ?: DeviceModeClone.empty()
                    // The device's current mode takes the first cached mode's stats list, and its
                    // id is blanked on the next line.
                    AppHelper.currentDevice.currentDeviceMode.get().userDeviceModeStatsList = currentMode.value!!.userDeviceModeStatsList
                    AppHelper.currentDevice.currentDeviceMode.get().id = ""
                    LogHelper.loge("66666666666666  currentMode= " + currentMode.value!!.chineseName +
                            "   " + currentMode.value!!.id)
                    LogHelper.loge("66666666666666  currentDevice= " + currentDevice.hasAppointment)
                    isShowLoading.value = false
                }
            }
        }
        // This runs as soon as launch returns, so the flags clear before the pause or reset
        // coroutine has finished.
        isShowComfirmStart.value = false
        isConfirmPaused.value = false
    }
}
