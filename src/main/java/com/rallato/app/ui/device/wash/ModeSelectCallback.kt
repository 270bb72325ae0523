/*
 * Handles the confirm action of the mode dialog. It launches a coroutine that either activates the
 * selected mode on a stopped device, or powers a running device off and rebuilds its mode lists.
 * Activation updates the UI status and tip first, sends "activate", and rolls both back if the
 * shared view model does not report success. Power-off refreshes the device, reloads built-in and
 * user modes, groups them into sorted, renumbered sections, and then removes the user modes from
 * those sections. The analytics event and the dialog dismissal run right after the launch, without
 * waiting for the coroutine.
 */
package com.rallato.app.ui.device.wash

import android.content.Context

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.toMutableStateList

import com.rallato.app.component.ToastHelper
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.AppSession
import com.rallato.app.helper.LogHelper
import com.rallato.app.helper.MobAgent
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceModeClone
import com.rallato.app.model.DeviceStatus
import com.rallato.app.model.UserDeviceModeStatsClone
import com.rallato.app.viewmodel.DeviceViewModel

import java.util.Optional

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ModeSelectCallback(
    private val scope: CoroutineScope,
    private val currentDevice: DeviceAppVO,
    private val activity: WashModeListActivity,
    private val model: DeviceViewModel,
    private val context: Context,
    private val currentUIStatusState: MutableState<Int>,
    private val usermodeListState: MutableState<SnapshotStateList<DeviceModeClone>>,
    private val modelistDataState: MutableState<SnapshotStateList<DeviceModeClone>>,
    private val modePackageDataState: MutableState<Map<String, List<DeviceModeClone>>>,
    private val sectionListState: MutableState<SnapshotStateList<WashModeListActivity.SectionData>>,
    private val currentModeState: MutableState<DeviceModeClone>,
    private val isShowConfirmDialogState: MutableState<Boolean>
) : Function1<Boolean, Unit> {
    /**
     * When isNoShowMore is true, the device id is passed to AppSession.putDeviceConfirm, but only
     * after a successful activation.
     */
    override operator fun invoke(isNoShowMore: Boolean) {
        scope.launch {
            if (!currentDevice.running) {
                currentUIStatusState.value = DeviceStatus.WORKING.code
                // The previous tip is kept so it can be restored if activation fails.
                val temp = currentDevice.tipState.value
                currentDevice.tipState.value = currentModeState.value.chineseName
                // The global stats list is seeded from the current mode only when it is empty, so
                // an existing list is left as it is.
                if (AppHelper.userDeviceModeStatsList.isEmpty()) {
                    AppHelper.userDeviceModeStatsList =
                        currentDevice.currentMode.userDeviceModeStatsList.map { modestat ->
                            UserDeviceModeStatsClone.reTransform(
                                modestat
                            )
                        }.toMutableList()
                }
                // The outcome is not returned by the call. It is read afterwards from the shared
                // view model's updateResult and error_code.
                DeviceViewModel.INSTANTCE.sendCommand(
                    activity.deviceId,
                    "activate",
                    currentModeState.value.id,
                    Optional.of(DeviceAppVO.operationMapProcess()),
                )
                // Both null and false count as failure. The status and the tip go back to their
                // earlier values, and a "4001" error code also sets the power-on-fail flag.
                if (DeviceViewModel.INSTANTCE.updateResult.value != true) {
                    currentUIStatusState.value = DeviceStatus.UNUSED.code
                    currentDevice.tipState.value = temp
                    if (DeviceViewModel.INSTANTCE.uiState.error_code == "4001") {
                        AppHelper.isShowPowerOnFail = true
                    }
                    return@launch
                }
                delay(1000)

                currentDevice.workState.value
                if (isNoShowMore) {
                    AppSession.INSTANTCE.putDeviceConfirm(activity.deviceId)
                }
            } else {
                // The command is sent with an empty mode id and no operation map. The UI is marked
                // unused straight away, without checking the result.
                DeviceViewModel.INSTANTCE.sendCommand(
                    activity.deviceId,
                    "power_off",
                    "", Optional.empty(),
                )
                currentUIStatusState.value = DeviceStatus.UNUSED.code
                delay(1000)
                model.refreshDevice(activity.deviceId)
                // If no user modes come back, only the network toast is shown and every list keeps
                // its old contents.
                if (model.uiState.device.current.userModes.isPresent) {
                    usermodeListState.value.clear()
                    // The lists are cleared and refilled rather than replaced, so the same
                    // SnapshotStateList instances stay in their states.
                    usermodeListState.value.addAll(model.uiState.device.current.userModes.get().stream()
                        .map { modeClone -> DeviceModeClone.transform(modeClone) }
                        .collect({ ArrayList<DeviceModeClone>() },
                            { result: ArrayList<DeviceModeClone>, element: DeviceModeClone ->
                                result.add(
                                    element
                                )
                            }, { result: ArrayList<DeviceModeClone>, elements: ArrayList<DeviceModeClone> ->
                                result.addAll(
                                    elements
                                )
                            }))
                    // If built-in modes are absent, the previous built-in list is kept and still
                    // goes into the grouping below.
                    if (model.uiState.device.current.modes.isPresent) {
                        modelistDataState.value.clear()
                        modelistDataState.value.addAll(model.uiState.device.current.modes.get().stream()
                            .map { modeClone -> DeviceModeClone.transform(modeClone) }
                            .collect(
                                { ArrayList<DeviceModeClone>() },
                                { result: ArrayList<DeviceModeClone>, element: DeviceModeClone ->
                                    result.add(
                                        element
                                    )
                                }, { result: ArrayList<DeviceModeClone>, elements: ArrayList<DeviceModeClone> ->
                                    result.addAll(
                                        elements
                                    )
                                }))
                    }
                    modePackageDataState.value = emptyMap()
                    sectionListState.value.clear()
                    // Built-in modes come first and user modes after them. For example, built-in A
                    // (package "x") and B (no package) plus user U (package "x") give "x" = [A, U]
                    // and the fallback group = [B].
                    val allModeClones =
                        modelistDataState.value + usermodeListState.value
                    // 一次性分组
                    val modePackageNameToModeList = mutableMapOf<String, MutableList<DeviceModeClone>>()
                    allModeClones.forEach { modeClone ->
                        val modePackageName =
                            if (modeClone.modePackageName.isPresent) modeClone.modePackageName.get() else "更多程序"
                        modePackageNameToModeList.getOrPut(modePackageName) { mutableListOf() }
                            .add(modeClone)
                    }
                    // mutableMapOf keeps insertion order, so SectionListBuilder appends the
                    // sections in the order their groups were first seen.
                    modePackageDataState.value = modePackageNameToModeList
                    modePackageDataState.value.forEach(SectionListBuilder(sectionListState))
                    // Sections are ordered by their first item's existing modePackageSort. Every
                    // section here has at least one item, because each group was created by adding
                    // a mode.
                    if (sectionListState.value.size > 1) {
                        sectionListState.value.sortWith(SectionItemComparator())
                    }
                    // Both fields are renumbered from the sorted layout. The third item of the
                    // second section gets modePackageSort 1 and sort 2. The sort value is stored
                    // as a Byte, so positions above 127 wrap.
                    for (i in 0 until sectionListState.value.size) {
                        for (j in 0 until sectionListState.value[i].items.size) {
                            sectionListState.value[i].items[j].modePackageSort =
                                Optional.of(i.toLong())
                            sectionListState.value[i].items[j].sort = j.toByte()
                        }
                    }
                    // The user modes are gathered in section order, using DeviceModeClone equality
                    // for contains.
                    var usermodelist = mutableStateListOf<DeviceModeClone>()
                    sectionListState.value.forEach {
                        usermodelist.addAll(it.items.filter { modestat ->
                            usermodeListState.value.contains(modestat)
                        })
                    }
                    // The new sort values are copied back onto the user modes, matched by
                    // programNum. If several modes share a programNum, the last match in
                    // usermodelist wins.
                    usermodeListState.value.forEach {
                        usermodelist.forEach { mode ->
                            if (it.programNum == mode.programNum) {
                                it.sort = mode.sort
                                it.modePackageSort = mode.modePackageSort
                            }
                        }
                    }
                    LogHelper.loge(usermodeListState.value.toMutableList().toString())
                    // Leaves no user modes in the sections. subtract keeps section order and
                    // drops duplicates, and a section can end up empty.
                    sectionListState.value.forEach {

                        it.items =
                            it.items.subtract(usermodeListState.value).toMutableStateList()
                    }
                } else
                    ToastHelper.showContextToast(context, "请检查网络设置")
            }
        }
        // This runs as soon as the coroutine is launched, so workState is read before the command
        // has finished.
        val map: MutableMap<String, String> = LinkedHashMap()
        map.put("count", DeviceViewModel.INSTANTCE.uiState.device.bind_list.size.toString())
        map.put("deviceName", currentDevice.nickName)
        map.put("mode", currentDevice.workState.value.toString())
        MobAgent.onEvent("RALLATO_APP_HOME_DKP_MINIBAR", map)
        // The dialog closes right away, whatever the command's outcome.
        isShowConfirmDialogState.value = false
    }
}
