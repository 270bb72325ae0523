/*
 * Handles a tap on the dry switch. It flips the switch, resets the shown dry option to the first
 * available entry, and writes the matching on or off value into the dry item and, when the
 * strength row is shown, into the strength item. The edited items go into the mode's second page
 * and into list2; list1 plus list2 are then pushed to the current device, whose mode items drive
 * the reset-button flag and the global stats list. Last, a coroutine asks the view model for a
 * predicted run time based on that stats list.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.DeviceModeItem
import com.rallato.app.model.DeviceModel
import com.rallato.app.models.PickerKV
import com.rallato.app.viewmodel.ProgramViewModel
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.Optional

class DrySwitchListener(
    private val tempUserStatusList: Ref.ObjectRef<List<DeviceModeItem>>,
    private val scope: CoroutineScope,private val isReset: MutableState<Boolean>,private val autoDayPickerItemList: MutableState<List<PickerKV>>,private val dryShowLable: MutableState<String>,private val dryShowValue: MutableState<Long>,private val timeDayPickerItemList: MutableState<List<PickerKV>>,private val drySwitchValue: MutableState<Boolean>,private val currentMode: MutableState<DeviceModel>,private val dryIndex: MutableState<Int>,private val isShowDryStrength: MutableState<Boolean>,private val strenghIndex: MutableState<Int>,private val list2: MutableState<MutableList<DeviceModeItem>>,private val strengthPickerItemList: MutableState<List<PickerKV>>,private val list1: MutableState<List<DeviceModeItem>>,private val isShowReset: MutableState<Boolean>,
    private val model: ProgramViewModel,
    private val activity: ProgramDetailActivity,
) : Function1<Boolean, Unit> {
    /**
     * The Boolean argument is ignored; the new switch state is the negation of the stored value.
     */
    override fun invoke(p1: Boolean) {
        ProgramDetailActivity.setBooleanState(isReset, false)

        // The shown option falls back to the first time-day entry only when the auto list is
        // empty, so the time list needs at least one entry here or indexing it throws.
        if (ProgramDetailActivity.getAutoDayPickerItemList(autoDayPickerItemList).size > 0) {
            ProgramDetailActivity.setDryShowLabel(
                dryShowLable,
                (ProgramDetailActivity.getAutoDayPickerItemList(autoDayPickerItemList)[0] as PickerKV).label
            )
            ProgramDetailActivity.setDryShowValue(
                dryShowValue,
                (ProgramDetailActivity.getAutoDayPickerItemList(autoDayPickerItemList)[0] as PickerKV).value.toLong()
            )
        } else {
            ProgramDetailActivity.setDryShowLabel(
                dryShowLable,
                (ProgramDetailActivity.getTimeDayPickerItemList(timeDayPickerItemList)[0] as PickerKV).label
            )
            ProgramDetailActivity.setDryShowValue(
                dryShowValue,
                (ProgramDetailActivity.getTimeDayPickerItemList(timeDayPickerItemList)[0] as PickerKV).value.toLong()
            )
        }

        ProgramDetailActivity.setDrySwitch(drySwitchValue, !ProgramDetailActivity.getDrySwitch(drySwitchValue))
        // Both items are read from page index 1 at the positions held by dryIndex and
        // strenghIndex. When the strength row is hidden, the strength item stays a fresh init
        // value and is never stored.
        var dryItem =
            ProgramDetailActivity.getCurrentMode(currentMode).pages[1][ProgramDetailActivity.getDryIndex(
                dryIndex
            )]
        var strengthItem: DeviceModeItem = DeviceModeItem.init()
        if (ProgramDetailActivity.getIsShowDryStrength(isShowDryStrength)) {
            strengthItem =
                ProgramDetailActivity.getCurrentMode(currentMode).pages[1][ProgramDetailActivity.getStrengthIndex(
                    strenghIndex
                )]
        }

        // Switching on takes entry 1 of the dry item's optionalValueList and sets strength to the
        // first strength option. Switching off takes entry 0 and sets strength to 0.
        if (ProgramDetailActivity.getDrySwitch(drySwitchValue)) {
            dryItem.setValue(
                (ProgramDetailActivity.getList2(list2)[ProgramDetailActivity.getDryIndex(
                    dryIndex
                )].optionalValueList[1] as PickerKV).value.toLong()
            )
            if (ProgramDetailActivity.getIsShowDryStrength(isShowDryStrength)) {
                strengthItem.setValue((ProgramDetailActivity.getStrengthPickerItemList(strengthPickerItemList)[0] as PickerKV).value.toLong())
            }

        } else {
            dryItem.setValue(
                (ProgramDetailActivity.getList2(list2)[ProgramDetailActivity.getDryIndex(
                    dryIndex
                )].optionalValueList[0] as PickerKV).value.toLong()
            )
            if (ProgramDetailActivity.getIsShowDryStrength(isShowDryStrength)) {
                strengthItem.setValue(0)
            }
        }

        // The dry item is stored in both the mode page and list2, while the strength item is
        // stored only in list2.
        ProgramDetailActivity.getCurrentMode(currentMode).pages[1][ProgramDetailActivity.getDryIndex(
            dryIndex
        )] =
            dryItem
        ProgramDetailActivity.getList2(list2)[ProgramDetailActivity.getDryIndex(dryIndex)] = dryItem
        if (ProgramDetailActivity.getIsShowDryStrength(isShowDryStrength)) {
            ProgramDetailActivity.getList2(list2)[ProgramDetailActivity.getStrengthIndex(strenghIndex)] =
                strengthItem
        }

        // This assumes the current device is present and is a DeviceModel. The combined options
        // keep the list1 entries ahead of the list2 entries.
        var currentDevice = AppHelper.currentDevice.value().get() as DeviceModel
        currentDevice.setAllOptions(ProgramDetailActivity.getList1(list1) + ProgramDetailActivity.getList2(list2))
        currentDevice.setList2(ProgramDetailActivity.getList2(list2))
        currentDevice.setList1(ProgramDetailActivity.getList1(list1))

        tempUserStatusList.element = currentDevice.modeItems()
        AppHelper.userDeviceModeStatsList =
            tempUserStatusList.element.map { DeviceModeItem.reTransform(it) }
        // The reset button shows when at least one item's current value differs from its default.
        // It is hidden only when every item matches, which includes the case of no items at all.
        var isAllSame = true
        tempUserStatusList.element.forEach {
            if (it.currentValue() != it.defaultValue()) {
                isAllSame = false
                ProgramDetailActivity.setIsShowReset(isShowReset, true)
            }
        }
        if (isAllSame) {
            ProgramDetailActivity.setIsShowReset(isShowReset, false)
        }

        // The list is built before the launch, so the request sends the stats as they stood at
        // this tap, with id, value and code all as strings.
        val list =
            AppHelper.userDeviceModeStatsList.map { e -> hashMapOf("userDeviceModeStatsId" to e.id.toString(), "value" to e.value.toString(), "code" to e.code.toString()) }
        // 预计运行时间
        scope.launch {
            val existingCallbackId = activity.getDeviceId()
            val modelId = (AppHelper.currentDevice.value().get() as DeviceModel).modelId()
            model.predictExecTime(existingCallbackId, modelId, Optional.of(list))
            // The log reads the device at currentHomeIndex in AppHelper.deviceList, which is a
            // separate lookup from currentDevice above.
            LogHelper.loge("vm predictExecTime = ${AppHelper.deviceList[AppHelper.currentHomeIndex].predictExecTime()}" )

        }



    }
}
