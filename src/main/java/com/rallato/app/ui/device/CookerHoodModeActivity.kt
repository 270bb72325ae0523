/*
 * Rebuilds the cooker hood mode screen's five item lists each time its lifecycle owner resumes.
 * ResumeStateObserver, used as a lifecycle observer, empties the switch bar, wind control, other
 * mode, remind and switch lists on ON_RESUME. It then refills them with fixed sample items when
 * the app data source is MOCK. Otherwise it fills them inside a coroutine from the device state
 * that DeviceViewModel loads for the activity's deviceId. The lists and the linked flag are shared
 * with the caller through MutableState holders, and the observer changes the held
 * SnapshotStateList instances in place.
 */
package com.rallato.app.ui.device

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.DataSource
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class CookerHoodModeActivity {
    /**
     * As a companion object, this callback is one shared instance with no state of its own, and it
     * hands each ActivityResult straight to that result's b method.
     */
    companion object ActivityResultHandler : ActivityResultCallback<ActivityResult> {
        override fun onActivityResult(result: ActivityResult) {
            result.b()
        }

    }
    /**
     * Keeps no state beyond its constructor arguments; the lists and flag belong to whoever builds
     * it, and it reads deviceId from the given activity only when a non-mock load starts.
     */
    class ResumeStateObserver(
        private val coroutineScope: CoroutineScope,
        private val switchBarListDelegate: MutableState<SnapshotStateList<CookerHoodModeItem>>,
        private val windControlListDelegate: MutableState<SnapshotStateList<CookerHoodModeItem>>,
        private val otherModeListDelegate: MutableState<SnapshotStateList<CookerHoodModeItem>>,
        private val settingsRemindListDelegate: MutableState<SnapshotStateList<CookerHoodModeItem>>,
        private val settingsSwitchListDelegate: MutableState<SnapshotStateList<CookerHoodModeItem>>,
        private val model: DeviceViewModel,
        private val activity: CookerHoodModeActivity,
        private val isLinkedDelegate: MutableState<Boolean>
    ) : LifecycleEventObserver {

        /**
         * Only ON_RESUME does anything; every other event leaves the lists alone. Each resume
         * clears the lists before refilling them, so coming back to the screen replaces the items
         * instead of adding a second copy.
         */
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            if (event == Lifecycle.Event.ON_RESUME) {
                LogHelper.loge("modeactiyivty ---- onresume")
                // Clearing the held SnapshotStateList keeps the same instance the UI already
                // reads, so observers of that list see the change.
                switchBarListDelegate.value.clear()
                windControlListDelegate.value.clear()
                otherModeListDelegate.value.clear()
                settingsRemindListDelegate.value.clear()
                settingsSwitchListDelegate.value.clear()

                // Mock data source: fill the lists with sample items
                if (AppHelper.getDataSorce() == DataSource.MOCK) {

                    // This mock path runs synchronously and gives fixed counts: 3 switch bar, 3
                    // wind control, 2 other mode, 2 remind and 3 switch items, 13 in all.
                    switchBarListDelegate.value.add(
                        CookerHoodModeItem.init(
                            "未开机"
                        )
                    )
                    switchBarListDelegate.value.add(
                        CookerHoodModeItem.init(
                            "照明"
                        )
                    )
                    switchBarListDelegate.value.add(
                        CookerHoodModeItem.init(
                            "已锁屏"

                        )
                    )

                    windControlListDelegate.value.add(
                        CookerHoodModeItem.init(
                            name = "发酵",
                            iconUrl = "http://cdn.example/test/icon.png"
                        )
                    )
                    windControlListDelegate.value.add(
                        CookerHoodModeItem.init(
                            name = "保温",
                            iconUrl = "http://cdn.example/test/icon.png"
                        )
                    )
                    windControlListDelegate.value.add(
                        CookerHoodModeItem.init(
                            name = "解冻",
                            iconUrl = "http://cdn.example/test/icon.png"
                        )
                    )
                    otherModeListDelegate.value.add(
                        CookerHoodModeItem.init(
                            name = "新风换气"
                        )
                    )
                    otherModeListDelegate.value.add(
                        CookerHoodModeItem.init(
                            name = "高温清洁"
                        )
                    )
                    settingsRemindListDelegate.value.add(
                        CookerHoodModeItem.init(
                            "油杯倾倒提醒"
                        )
                    )
                    settingsRemindListDelegate.value.add(
                        CookerHoodModeItem.init(
                            "烟机清洁提醒"
                        )
                    )
                    settingsSwitchListDelegate.value.add(
                        CookerHoodModeItem.init(
                            name = "氛围灯",
                            tips = "通过手势也可控制开关"
                        )
                    )

                    settingsSwitchListDelegate.value.add(
                        CookerHoodModeItem.init(
                            name = "手势开关",
                            tips = "通过手势切换风量"
                        )
                    )

                    settingsSwitchListDelegate.value.add(
                        CookerHoodModeItem.init(
                            name = "延时关机",
                            tips = "开启后延长3分钟关机"
                        )
                    )

                } else {
                    coroutineScope.launch {
                        // Load the device state, then fill the lists from it
                        model.loadDevice(activity.deviceId)
                        // If loadSuccess holds anything other than true, or cookerHoodState is
                        // absent, nothing is filled, so all five lists stay empty and isLinked
                        // stays unchanged.
                        if (model.loadSuccess.value == true && model.uiState.device.current.cookerHoodState.isPresent) {
                            // Each optional list is checked on its own. An absent one leaves only
                            // its matching list empty while the others still fill. Every present
                            // entry goes through CookerHoodModeItem.transform one to one, in the
                            // same order.
                            if (model.uiState.device.current.cookerHoodState.get().switchBarList.isPresent) {

                                switchBarListDelegate.value.addAll(model.uiState.device.current.cookerHoodState.get().switchBarList.get()
                                    .map { CookerHoodModeItem.transform(it) })
                            }
                            if (model.uiState.device.current.cookerHoodState.get().windControlList.isPresent) {
                                windControlListDelegate.value.addAll(model.uiState.device.current.cookerHoodState.get().windControlList.get()
                                    .map { CookerHoodModeItem.transform(it) })
                            }
                            // The source here is otherProgramList, which feeds the other mode
                            // list.
                            if (model.uiState.device.current.cookerHoodState.get().otherProgramList.isPresent) {
                                otherModeListDelegate.value.addAll(model.uiState.device.current.cookerHoodState.get().otherProgramList.get()
                                    .map { CookerHoodModeItem.transform(it) })
                            }

                            if (model.uiState.device.current.cookerHoodState.get().settingsRemindList.isPresent) {
                                settingsRemindListDelegate.value.addAll(model.uiState.device.current.cookerHoodState.get().settingsRemindList.get()
                                    .map { CookerHoodModeItem.transform(it) })
                            }

                            if (model.uiState.device.current.cookerHoodState.get().settingsSwitchList.isPresent) {
                                settingsSwitchListDelegate.value.addAll(model.uiState.device.current.cookerHoodState.get().settingsSwitchList.get()
                                    .map { CookerHoodModeItem.transform(it) })
                            }
                            // This is true only when linkageSmokeStoveStatus is present and true.
                            // An absent status counts as false: a present state with no status
                            // sets isLinked to false.
                            isLinkedDelegate.value = (model.uiState.device.current.cookerHoodState.isPresent
                                    && model.uiState.device.current.cookerHoodState.get().linkageSmokeStoveStatus.isPresent
                                    && model.uiState.device.current.cookerHoodState.get().linkageSmokeStoveStatus.get()
                            )
                        }
                    }
                }
            }
        }
    }
}
