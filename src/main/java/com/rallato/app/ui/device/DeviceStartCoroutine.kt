/*
 * Runs the device screen's status-change logic as a suspend call, writing each result into the
 * MutableState holders passed in and into AppHelper globals. It first syncs the UI status and
 * cached mode. When the status has just dropped to UNUSED from some other status, it does more: it
 * reloads the user's modes, resends the first one as the program, marks the device resting,
 * recomputes AppHelper.isReset and hides the loading state.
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
import com.rallato.app.viewmodel.DeviceViewModel
import java.util.Optional
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay

internal class DeviceStartCoroutine(
    private val currentDevice: DeviceAppVO,
    private val statusEnum: Ref.ObjectRef<MutableState<DeviceStatus>>,
    private val model: DeviceViewModel,
    private val activity: ProgramActivity,
    private val selectedModeIndex: MutableState<Int>,
    private val isNeedOpenDevice: MutableState<Boolean>,
    private val currentUIStatus: MutableState<Int>,
    private val currentMode: MutableState<DeviceModeClone>,
    private val preUIStatus: MutableState<Int>,
    private val userModes: MutableState<List<DeviceModeClone>>,
    private val countUIRefresh: MutableState<Int>,
    private val isPreWash: MutableState<Boolean>,
    private val isShowLoading: MutableState<Boolean>,
    private val isWorkingAnimaiPlay: MutableState<Boolean>
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        isNeedOpenDevice.value = (currentDevice.statusState.value == "resting")

        currentUIStatus.value = statusEnum.element.value.code
        var currentModeCache = AppHelper.currentModeCache
        // The cached mode replaces currentMode only when it is non-null and has a non-empty
        // chineseName.
        if (currentModeCache != null) {
            if (currentModeCache.chineseName.length > 0) {
                currentMode.value = currentModeCache!!
            }
        }



        // preUIStatus keeps the last non-UNUSED status, so it still holds the earlier status after
        // the device drops to UNUSED.
        if (statusEnum.element.value.code != DeviceStatus.UNUSED.code) {
            preUIStatus.value = statusEnum.element.value.code
        }

        LogHelper.loge("-----launched ----- statusEnum.value = " + statusEnum.element.value.code + "  -------" + preUIStatus.value + "---- " + currentDevice.statusState.value)

        // Example: an earlier call saw PAUSED, so preUIStatus holds PAUSED's code. When the status
        // now reads UNUSED, this reset branch runs.
        if ((preUIStatus.value != DeviceStatus.UNUSED.code) && (currentUIStatus.value == DeviceStatus.UNUSED.code)) {
            // A failed fetch is only logged. The modes are still read from
            // AppHelper.modeCacheList, so whatever was cached before is used.
            try {
                model.getUserMode(activity.deviceId)
            } catch (e: Exception) {
                LogHelper.loge("getUserMode Exception ------------ " + e.stackTraceToString())
            }
            val modes = AppHelper.modeCacheList.get(activity.deviceId)
            // The modes are copied into a fresh list, and a device with no cache entry gets an
            // empty one.
            modes?.let { userModes.value = ArrayList(it) } ?: run { userModes.value = ArrayList() }

            AppHelper.initCurrentModeCache()
            selectedModeIndex.value = 0
            AppHelper.selectIndex = 0
            currentMode.value = if (userModes.value[0] != null) userModes.value[0] else DeviceModeClone.empty()

            DeviceViewModel.INSTANTCE.resetModeState()


            // The stats list is copied to AppHelper only when it is non-empty; otherwise the
            // previous global value stays.
            if (currentMode.value.userDeviceModeStatsList.size > 0) {
                AppHelper.userDeviceModeStatsList = currentMode.value.userDeviceModeStatsList
                    .map { UserDeviceModeStatsClone.reTransform(it) }
                    .toMutableList()
            }


            countUIRefresh.value = 0
            delay(1000)
            isPreWash.value = false
            // The async call is awaited at once, so the program mode send finishes before the
            // status and device map are updated below.
            scope.async {
                model.sendProgramMode(activity.deviceId, currentMode.value.bid, currentMode.value.vid, currentMode.value.programNum, currentMode.value.modeId)
            }.await()
            // statusEnum now points at the home device's workState object, and the caller sees the
            // new reference through the Ref. The final animation check reads this object.
            statusEnum.element  = AppHelper.deviceList[AppHelper.currentHomeIndex].workState

            // 设备恢复空闲（待机）状态
            val optionalDevice = AppHelper.currentDevice.characterMap.get()



            // The character map is round-tripped through DeviceState so that only the status alias
            // changes before it is stored back.
            val deviceModel = DeviceState.transform(optionalDevice)

            deviceModel.currentStatusAlias = "resting"

            AppHelper.currentDevice.characterMap = Optional.of(DeviceState.reTranform(deviceModel))


            AppHelper.isReset = false
            // isReset becomes true if any stat differs from its default. For a dryAggregation
            // item, its nested stats are checked instead, skipping any whose default is 255. For
            // example, default 255 with value 3 is ignored, while default 2 with value 3 sets the
            // flag.
            for (item in currentMode.value.userDeviceModeStatsList) {
                if (item.code.equals("dryAggregation")) {
                    for (it in item.aggregateDeviceModeStatsList.get()) {
                        LogHelper.loge(" it.name = " + it.name + "   it.value =" + it.value)
                        if (it.defaultValue.toInt() != 255) {
                            if (it.value != it.defaultValue) {
                                AppHelper.isReset = true
                            }
                        }
                    }
                } else {
                    if (item.value != item.defaultValue) {
                        AppHelper.isReset = true
                    }
                }
            }
            // The first cached mode is taken again, and its stats are pushed into the current
            // device's deviceMode with modeId cleared.
            userModes.value = AppHelper.modeCacheList.get(activity.deviceId)?.toMutableList() ?: ArrayList()
            currentMode.value = userModes.value[0]
            val deviceMode = AppHelper.currentDevice.deviceMode.get()
            deviceMode.userDeviceModeStatsList = currentMode.value.userDeviceModeStatsList
            deviceMode.modeId = ""
            LogHelper.loge("66666666666666  currentMode= " +currentMode.value.chineseName  + "   "+currentMode.value.modeId)
            LogHelper.loge("66666666666666  currentDevice= " + currentDevice.tipState.value)


            isShowLoading.value = false

        }
        LogHelper.loge("bug------4444444444444 "+ currentMode.value)
        // The working animation plays for every status except PAUSED.
        isWorkingAnimaiPlay.value = (statusEnum.element.value != DeviceStatus.PAUSED)
    }
}
