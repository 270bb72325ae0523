/*
 * Compose screen state is held in MutableState references, and these handlers update that state
 * when a picker or dialog fires. PickerSelectHandler writes the picked value into the current mode
 * item. It then rebuilds the device's combined item list and publishes it as
 * AppHelper.userDeviceModeStatsList. Next it sets whether reset is shown and launches a
 * predictExecTime request through the view model. PredictExecTimeRetryCoroutine sends the same
 * request from that shared list, so it only carries current picks after PickerSelectHandler has
 * stored them.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.DeviceMode
import com.rallato.app.model.DeviceModeItem
import com.rallato.app.model.DeviceModel
import com.rallato.app.models.PickerKV
import com.rallato.app.models.UserDeviceModeStats
import com.rallato.app.viewmodel.ProgramViewModel
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.Optional

class ProgramDetailActivity {
    /**
     * Confirms the aggregate choice: hides the picker and copies the temp index and KV into the
     * committed states that PickerSelectHandler reads.
     */
    class AggrateSelectHandler (
        private val isShowAggrete: MutableState<Boolean>,
        private val tempAggrateToggleIndex: MutableState<Int>,
        private val aggrateToggleIndex: MutableState<Int>,
        private val tempSelectAgrateKV: MutableState<PickerKV>,
        private val selectAgrateKV: MutableState<PickerKV>
    ) : () -> Unit {
        override operator fun invoke() {
            isShowAggrete.value = false
            aggrateToggleIndex.value = tempAggrateToggleIndex.value
            selectAgrateKV.value = tempSelectAgrateKV.value
            LogHelper.loge("00000=== selectAgrateKV = ${selectAgrateKV.value.label} ${selectAgrateKV.value.value}  ${aggrateToggleIndex.value}")
        }
    }

    /**
     * The Int argument is not read; only the picked PickerKV and the current index states decide
     * which item changes.
     */
    class PickerSelectHandler(
        private val tempUserStatusList: Ref.ObjectRef<List<DeviceModeItem>>,
        private val coroutineScope: CoroutineScope,
        private val selectAgrateKV: MutableState<PickerKV>,
        private val aggrateToggleIndex: MutableState<Int>,
        private val tempAggrateToggleIndex: MutableState<Int>,
        private val tempSelectAgrateKV: MutableState<PickerKV>,
        private val isReset: MutableState<Boolean>,
        private val isShowAggrete: MutableState<Boolean>,
        private val isFirstAgrate: MutableState<Boolean>,
        private val dryAgrateLable: MutableState<String>,
        private val agrateDefaultValue: MutableState<Int>,
        private val currentMode: MutableState<DeviceMode>,
        private val currentPickerIndex: MutableState<Int>,
        private val aggregateDeviceList: MutableState<List<UserDeviceModeStats>>,
        private val list1: MutableState<MutableList<DeviceModeItem>>,
        private val list2: MutableState<MutableList<DeviceModeItem>>,
        private val isShowReset: MutableState<Boolean>,
        private val model: ProgramViewModel,
        private val activity: ProgramDetailActivity

    ) : Function2<Int, PickerKV, Unit> {
        override operator fun invoke(i: Int, pickItem: PickerKV) {
            LogHelper.loge("11111===----1111111")
            selectAgrateKV.value = pickItem
            // Snapshots the committed index and KV into the temp states, which
            // AggrateSelectHandler later copies back.
            tempAggrateToggleIndex.value = aggrateToggleIndex.value
            tempSelectAgrateKV.value = selectAgrateKV.value
            isReset.value = false
            isShowAggrete.value = false
            isFirstAgrate.value = false
            dryAgrateLable.value = selectAgrateKV.value.label.toString()
            // The label feeds the displayed text, and the numeric value becomes the default the
            // picker shows next.
            agrateDefaultValue.value = selectAgrateKV.value.value.toInt()
            LogHelper.loge("isFirstAgrate = ${isFirstAgrate.value}")
            LogHelper.loge("dryAgrateLable = ${dryAgrateLable.value}")
            // currentPickerIndex must be valid for both the mode list and list1, and
            // aggrateToggleIndex for aggregateDeviceList; otherwise these indexed reads throw.
            var modeItem = currentMode.value.value[currentPickerIndex.value] as DeviceModeItem
            modeItem!!.value = selectAgrateKV.value.value.toLong()
            modeItem!!.userDeviceModeStatsId = aggregateDeviceList.value[aggrateToggleIndex.value].id.toLong()
            modeItem!!.code = aggregateDeviceList.value[aggrateToggleIndex.value].code
            // The same item object is stored at the same index in the mode list and list1, so both
            // stay aligned by position.
            currentMode.value.value[currentPickerIndex.value] = modeItem
            list1.value[currentPickerIndex.value] = modeItem as DeviceModeItem

            LogHelper.loge("list1[currentPickerIndex] = ${list1.value[currentPickerIndex.value]}")
            LogHelper.loge("list1 = ${list1.value}")
            var device: DeviceModel = AppHelper.currentDevice.value.get() as DeviceModel
            // Concatenation keeps list1 items first; a list1 of 3 and a list2 of 2 give 5 items
            // with list2 at indices 3 and 4.
            device!!.allModeItems = list1.value + list2.value
            device!!.list2 = list2.value
            device!!.list1 = list1.value
            // The Ref is shared with the caller, so the caller sees the rebuilt combined list
            // through element.
            tempUserStatusList!!.element = device!!.allModeItems

            var userDeviceModeStatsList1 = ArrayList<UserDeviceModeStats>()
            for (item in tempUserStatusList!!.element) {
                userDeviceModeStatsList1!!.add(DeviceModeItem.reTransform(item))
            }

            // Replaces the global stats list that the launched coroutine and
            // PredictExecTimeRetryCoroutine read.
            AppHelper.userDeviceModeStatsList = userDeviceModeStatsList1
            // stays true only while no item differs from its original value
            var sign = true
            // The loop does not stop at the first difference, but the outcome is the same: reset
            // shows if any item differs. For values [5, 5] with originals [5, 3], sign ends false
            // and reset stays visible.
            for (item in tempUserStatusList!!.element) {
                if (item!!.value != item!!.originalValue) {
                    sign = false
                    isShowReset.value = true
                }
            }

            if (sign) {
                isShowReset.value = false
            }

            // The request body is built from AppHelper.userDeviceModeStatsList when the coroutine
            // runs, not from the local list built above.
            coroutineScope.launch {
                // Each stat becomes a map with three string entries: id, value and code.
                var userDeviceModeStatsList: ArrayList<Map<String, String>> = ArrayList()
                for (item in AppHelper.userDeviceModeStatsList) {
                    userDeviceModeStatsList.add(
                        mapOf(
                            Pair("userDeviceModeStatsId", item.id.toString()),
                            Pair("value", item.value.toString()),
                            Pair("code", item.code.toString())
                        )
                    )
                }
                val device = AppHelper.currentDevice.value.get() as DeviceModel
                model.predictExecTime(
                    activity.deviceId,
                    device.deviceSn, Optional.of(userDeviceModeStatsList)
                )
                // Logs the prediction stored for the device at currentHomeIndex after the view
                // model call returns.
                LogHelper.loge("vm predictExecTime = ${AppHelper.deviceList[AppHelper.currentHomeIndex].predictExecTime}")
            }
        }
    }

    /**
     * Resets the dry selection to the first entry of the list the toggle points at.
     */
    class DryPickerSelectHandler(
        private val autoDayPickerItemList: MutableState<List<PickerKV>>,
        private val timeDayPickerItemList: MutableState<List<PickerKV>>,
        private val selectDryKV: MutableState<PickerKV>,
        private val dryToggleIndex: MutableState<Int>
    ) : Function1<Int, Unit> {
        override operator fun invoke(index: Int) {

            // Index 0 takes the first auto entry, and any other index takes the first time entry.
            // An empty chosen list throws here.
            selectDryKV.value =
                (if (index == 0) autoDayPickerItemList.value else timeDayPickerItemList.value)[0]
            dryToggleIndex.value = index
            LogHelper.loge("index ==== $index   selectDryKV ==${selectDryKV.value.value}")
        }
    }

    class DryPickerDismissHandler(
        private val isShowDryPicker: MutableState<Boolean>
    ) : () -> Unit {
        override operator fun invoke() {
            isShowDryPicker.value = false
        }
    }


    /**
     * Runs the same prediction request as PickerSelectHandler's coroutine, but as a suspend
     * function, so the caller chooses the scope and when to repeat it.
     */
    class PredictExecTimeRetryCoroutine(
        private val model: ProgramViewModel,
        private val activity: ProgramDetailActivity
    ) {
        suspend fun run() {
            var userDeviceModeStatsList: ArrayList<Map<String, String>> = ArrayList()
            for (item in AppHelper.userDeviceModeStatsList) {
                userDeviceModeStatsList.add(
                    mapOf(
                        Pair("userDeviceModeStatsId", item.id.toString()),
                        Pair("value", item.value.toString()),
                        Pair("code", item.code.toString())
                    )
                )
            }
            // Reads the device when run, so the serial number matches whatever device is current
            // at that moment.
            val device: DeviceModel =
                AppHelper.currentDevice.value.get() as DeviceModel
            model.predictExecTime(
                activity.deviceId,
                device.deviceSn, Optional.of(userDeviceModeStatsList)
            )
            LogHelper.loge("vm predictExecTime = ${AppHelper.deviceList[AppHelper.currentHomeIndex].predictExecTime}")
        }
    }
}
