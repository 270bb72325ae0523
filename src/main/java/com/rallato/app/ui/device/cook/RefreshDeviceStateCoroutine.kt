/*
 * Syncs the cooker hood screen's Compose state with the current device on each call. It works out
 * the power-on need, the current and previous UI status, the menu label, the rotating flag and the
 * sheet visibility from the device fields. When the current status reads as unused while the
 * previous one does not, it removes childLock from the switch list and asks the view model to
 * refresh. It then reloads the wind, program and linkage state from the app state. All writes go
 * through the static CookerHoodModeActivity setters and getters, so the passed states stay the
 * single shared copies.
 */
package com.rallato.app.ui.device.cook

import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList

import com.rallato.app.helper.LogHelper
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceFuncItemClone
import com.rallato.app.model.DeviceStatus
import com.rallato.app.model.FunctionClone
import com.rallato.app.viewmodel.DeviceViewModel

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class RefreshDeviceStateCoroutine(
    private val currentDevice: Ref.ObjectRef<DeviceAppVO>,
    private val model: DeviceViewModel,
    private val activity: CookerHoodModeActivity,
    private val menuItem: MutableList<String>,
    private val coroutineScope: CoroutineScope,
    private val isNeedOpenDevice: MutableState<Boolean>,
    private val currentUIStatus: MutableState<DeviceStatus>,
    private val preUIStatus: MutableState<DeviceStatus>,
    private val switchFunctionList: MutableState<SnapshotStateList<FunctionClone>>,
    private val windControlList: MutableState<SnapshotStateList<FunctionClone>>,
    private val otherModeList: MutableState<SnapshotStateList<FunctionClone>>,
    private val isLinked: MutableState<Boolean>,
    private val openBottomSheet: MutableState<Boolean>,
    private val sheetState: SheetState,
    private val isRotating: MutableState<Boolean>
) {
    suspend operator fun invoke() {
        LogHelper.loge("------ currentDevice.workStatus.value = " + currentDevice.element.workState.value + "   " + currentDevice.element.running)
        // A statusState of "resting" means the device must be switched on before use.
        CookerHoodModeActivity.setNeedOpenDevice(
            isNeedOpenDevice,
            currentDevice.element.statusState.value == "resting"
        )
        CookerHoodModeActivity.setCurrentUIStatus(
            currentUIStatus,
            currentDevice.element.workState.value.toUiStatus()
        )
        // preUIStatus is only written for statuses other than UNUSED, so it keeps the last active
        // status while the device is unused; the check below compares against that.
        if (currentDevice.element.workState.value != DeviceStatus.UNUSED) {
            CookerHoodModeActivity.setPreUIStatus(
                preUIStatus,
                currentDevice.element.workState.value.toUiStatus()
            )
        }

        // The device has just gone unused: drop the child lock switch and reload the hood state
        if (CookerHoodModeActivity.getPreUIStatus(preUIStatus) != DeviceStatus.UNUSED.toUiStatus() && CookerHoodModeActivity.getCurrentUIStatus(
                currentUIStatus
            ) == DeviceStatus.UNUSED.toUiStatus()
        ) {
            // The list is copied first so it can be cleared and refilled from the copy, keeping
            // the same SnapshotStateList instance. Only childLock entries are dropped.
            val record: SnapshotStateList<FunctionClone> = mutableStateListOf()
            record.addAll(CookerHoodModeActivity.getSwitchFunctionList(switchFunctionList))
            CookerHoodModeActivity.getSwitchFunctionList(switchFunctionList).clear()
            CookerHoodModeActivity.getSwitchFunctionList(switchFunctionList).addAll(
                record.filter {
                    !(it.code == "childLock" && currentDevice.element.workState.value == DeviceStatus.UNUSED)
                }
            )
            this.model.refreshDeviceState(this.activity.getDeviceId())
            // Each list is replaced only when the hood state and that list are present; otherwise
            // the old entries stay as they were.
            val cookerHoodState = model.getAppState().device.current.cookerHoodState
            if (cookerHoodState.isPresent) {
                if (cookerHoodState.get().windControlList.isPresent) {
                    CookerHoodModeActivity.getWindControlList(windControlList).clear()
                    CookerHoodModeActivity.getWindControlList(windControlList).addAll(
                        cookerHoodState.get().windControlList.get()
                            .map { DeviceFuncItemClone.transform(it) }
                    )
                }
                if (cookerHoodState.get().otherProgramList.isPresent) {
                    CookerHoodModeActivity.getOtherModeList(otherModeList).clear()
                    CookerHoodModeActivity.getOtherModeList(otherModeList).addAll(
                        cookerHoodState.get().otherProgramList.get()
                            .map { DeviceFuncItemClone.transform(it) }
                    )
                }
                // The linked flag falls back to false when linkageSmokeStoveStatus is empty.
                CookerHoodModeActivity.setLinked(
                    isLinked,
                    if (cookerHoodState.isPresent) {
                        cookerHoodState.get().linkageSmokeStoveStatus.orElse(
                            false
                        )
                    } else {
                        false
                    }
                )
            }
        }

        LogHelper.loge("------ isNeedOpenDevice = " + CookerHoodModeActivity.getNeedOpenDevice(isNeedOpenDevice))
        LogHelper.loge("------ currentDevice.deviceAlais.value = " + currentDevice.element.statusState.value)
        // menuItem must not be empty; its first entry switches between two labels depending on
        // whether the device is resting.
        menuItem.set(0, if (currentDevice.element.statusState.value == "resting") "开机" else "关机")
        if (CookerHoodModeActivity.getOpenBottomSheet(openBottomSheet)) {
            // invokeOnCompletion runs after sheetState.j() finishes or is cancelled; the open flag
            // is cleared only if sheetState.k() then returns false.
            coroutineScope.launch { sheetState.j() }.invokeOnCompletion {
                if (!sheetState.k()) {
                    CookerHoodModeActivity.setOpenBottomSheet(openBottomSheet, false)
                }
            }
        }
        // The device counts as rotating only while WORKING with no countdown left; for example,
        // WORKING with 15 seconds remaining gives false.
        CookerHoodModeActivity.setRotating(
            isRotating,
            currentDevice.element.workState.value == DeviceStatus.WORKING && currentDevice.element.connectionInfo.delayShutdownCountdown.value.toInt() <= 0
        )
    }
}
