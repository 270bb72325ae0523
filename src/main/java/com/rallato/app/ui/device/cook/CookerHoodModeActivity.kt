package com.rallato.app.ui.device.cook

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.compose.material3.d1_2
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.rallato.app.component.washdetail.CookHoodParamSheet
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper.loge
import com.rallato.app.model.DataSource
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceFuncItemClone
import com.rallato.app.model.DeviceSettingClone
import com.rallato.app.model.DeviceStatus
import com.rallato.app.model.FunctionClone
import com.rallato.app.viewmodel.DeviceViewModel
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 选择烟机model
 */
@Suppress("NAME_SHADOWING")
class CookerHoodModeActivity {

    class ModeResumeObserver(
        private val coroutineScope: CoroutineScope,
        private val switchFunctionListState: MutableState<SnapshotStateList<FunctionClone>>,
        private val windControlListState: MutableState<SnapshotStateList<DeviceFuncItemClone>>,
        private val otherModeListState: MutableState<SnapshotStateList<DeviceFuncItemClone>>,
        private val settingListState: MutableState<SnapshotStateList<DeviceSettingClone>>,
        private val model: DeviceViewModel,
        private val activity: CookerHoodModeActivity,
        private val currentDevice: Ref.ObjectRef<DeviceAppVO>,
        private val index: Int,
        private val isLinkedState: MutableState<Boolean>
    ) : LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            if (event == Lifecycle.Event.ON_RESUME) {
                loge("modeactiyivty ---- onresume")
                // All four lists are emptied on every resume, so entries from an earlier visit are
                // never shown twice. On the mock path they stay empty until the fixed entries
                // below are added.
                switchFunctionList(switchFunctionListState).clear()
                windControlList(windControlListState).clear()
                otherModeList(otherModeListState).clear()
                settingList(settingListState).clear()

                // The mock source fills fixed entries without calling the view model. Switch
                // functions stay empty here.
                if (AppHelper.dataSorce == DataSource.MOCK) {
                    windControlList(windControlListState).add(
                        DeviceFuncItemClone.init("发酵", "http://oss.vendor.example/test/mock-icon.png")
                    )
                    windControlList(windControlListState).add(
                        DeviceFuncItemClone.init("保温", "http://oss.vendor.example/test/mock-icon.png"),
                    )
                    windControlList(windControlListState).add(
                        DeviceFuncItemClone.init("解冻", "http://oss.vendor.example/test/mock-icon.png")
                    )

                    otherModeList(otherModeListState).add(DeviceFuncItemClone.init("新风换气"))
                    otherModeList(otherModeListState).add(DeviceFuncItemClone.init("高温清洁"))

                    // Four default settings are added, one per settings row.
                    settingList(settingListState).add(DeviceSettingClone.init())
                    settingList(settingListState).add(DeviceSettingClone.init())
                    settingList(settingListState).add(DeviceSettingClone.init())
                    settingList(settingListState).add(DeviceSettingClone.init())

                } else {
                    // The loads run one after another inside one coroutine, so cooker hood state
                    // is read only after functions and settings are filled.
                    coroutineScope.launch {

                        model.loadDeviceFunctions(activity.deviceId)
                        // An absent function list leaves the switch list empty, as cleared on
                        // resume.
                        if (model.uiState.device.current.functionList.isPresent) {
                            // The list is cleared again right before refilling, so it holds only
                            // this load's result even if it changed during the suspend above.
                            switchFunctionList(switchFunctionListState).clear()
                            val remoteFunctions =
                                model.uiState.device.current.functionList.get().map {
                                    FunctionClone.transform(it)
                                }.toList()
                            remoteFunctions.forEach {
                                // The child lock switch is hidden while the device is UNUSED. The
                                // check reads the device held before the reassignment further down
                                // in this block.
                                if (it.code == "childLock") {
                                    if (currentDevice.element.workState.value != DeviceStatus.UNUSED) {
                                        switchFunctionList(switchFunctionListState).add(it)
                                    }
                                } else {
                                    switchFunctionList(switchFunctionListState).add(it)
                                }
                            }

                            loge("swtichFunctionList ========= ${switchFunctionList(switchFunctionListState)}")
                        }

                        // An absent setting list leaves the settings empty.
                        if (model.uiState.device.current.settingList.isPresent) {
                            settingList(settingListState).clear()
                            settingList(settingListState).addAll(
                                model.uiState.device.current.settingList.get().map {
                                    DeviceSettingClone.transform(it)
                                }.toList()
                            )
                        }

                        model.loadCookerHoodState(activity.deviceId)
                        if (model.uiState.device.current.cookerHoodState.isPresent) {
                            // Each sub-list is replaced only when present, otherwise it stays
                            // empty.
                            if (model.uiState.device.current.cookerHoodState.get().windControlList.isPresent) {
                                windControlList(windControlListState).clear()
                                windControlList(windControlListState).addAll(
                                    model.uiState.device.current.cookerHoodState.get().windControlList.get()
                                        .map {
                                            DeviceFuncItemClone.transform(it)
                                        }
                                )
                            }

                            if (model.uiState.device.current.cookerHoodState.get().otherProgramList.isPresent) {
                                otherModeList(otherModeListState).clear()
                                otherModeList(otherModeListState).addAll(
                                    model.uiState.device.current.cookerHoodState.get().otherProgramList.get()
                                        .map {
                                            DeviceFuncItemClone.transform(it)
                                        }
                                )
                            }

                            // A missing linkage status counts as not linked.
                            val isLinked =
                                model.uiState.device.current.cookerHoodState.isPresent && model.uiState.device.current.cookerHoodState.get().linkageSmokeStoveStatus.orElse(
                                    false
                                )

                            setLinked(isLinkedState, isLinked)


                            // A zero or negative index falls back to the first device. The device
                            // is replaced only when cooker hood state is present.
                            currentDevice.element =
                                AppHelper.deviceList[if (index > 0) index else 0]

                            val deviceId = currentDevice.element.deviceId
                            val countDown =
                                currentDevice.element.connectionInfo.delayShutdownCountdown.value
                            val isDelayShutdown =
                                currentDevice.element.connectionInfo.isDelayShutdown.value
                            loge("resume ======= $deviceId   currentDevice.cookerHoodState.delayShutdownCountdown.value===== ${countDown}    isDelayShutdown ===== ${isDelayShutdown}")

                        }
                    }
                }
            }
        }
    }

    /**
     * Sheets start closed.
     */
    object OpenSheetStateFactory : Function0<MutableState<Boolean>> {
        override fun invoke(): MutableState<Boolean> {
            return mutableStateOf(false)
        }
    }

    object ResultDismissCallback : ActivityResultCallback<ActivityResult> {
        override fun onActivityResult(it: ActivityResult) {
            it.b()
        }
    }

    class ModeBottomSheetContent(
        private val currentDevice: Ref.ObjectRef<DeviceAppVO>,
        private val currentFuncState: MutableState<FunctionClone>,
        private val coroutineScope: CoroutineScope,
        private val sheetState: d1_2,
        private val openBottomSheetState: MutableState<Boolean>,
    ) {
        @Composable
        fun Content() {
            // Dismissing and the trailing callback run the same close sequence.
            CookHoodParamSheet(
                deviceId = currentDevice.element.deviceId,
                deviceFunction = currentFunc(currentFuncState).name,
                funcData = currentFunc(currentFuncState),
                deviceRunState = currentDevice.element.running,
                onDismiss = {
                    coroutineScope.launch {
                        sheetState.j()
                    }.invokeOnCompletion {
                        // The open flag is cleared only after the launched call finishes and k()
                        // returns false.
                        if (!sheetState.k()) {
                            setOpenBottomSheet(openBottomSheetState, false)
                        }
                    }
                }
            ) {
                //onDismiss the sheet ,then close
                coroutineScope.launch {
                    sheetState.j()
                }.invokeOnCompletion {
                    // Same close rule as onDismiss: the flag is cleared only when k() returns
                    // false after j() completes.
                    if (!sheetState.k()) {
                        setOpenBottomSheet(openBottomSheetState, false)
                    }
                }
            }
        }
    }
}
