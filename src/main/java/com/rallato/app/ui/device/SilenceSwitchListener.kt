/*
 * Handles a change of the silence switch, taking the passed Boolean as the new state. Turning
 * silence on writes its on value, forces the dry switch off, and resets the dry label and
 * selection. In both states the dry item drops back to its entry-0 value. The edited items go into
 * list2 and the current device, and the dry row is shown only while silence is off. A coroutine
 * then runs reloadModeStats with the shared status holder, view model, activity and reset flag.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState
import com.rallato.app.helper.AppHelper
import com.rallato.app.model.DeviceModeItem
import com.rallato.app.model.DeviceModel
import com.rallato.app.models.PickerKV
import com.rallato.app.viewmodel.ProgramViewModel
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SilenceSwitchListener(
    private val scope: CoroutineScope,
    private val isReset: MutableState<Boolean>,
    private val currentMode: MutableState<DeviceModel>,
    private val silenceIndex: MutableState<Int>,
    private val dryIndex: MutableState<Int>,
    private val silenceSwitchValue: MutableState<Boolean>,
    private val list2: MutableState<MutableList<DeviceModeItem>>,
    private val drySwitchValue: MutableState<Boolean>,
    private val autoDayPickerItemList: MutableState<List<PickerKV>>,
    private val dryShowLable: MutableState<String>,
    private val defaultDryKV: MutableState<PickerKV>,
    private val selectDryKV: MutableState<PickerKV>,
    private val list1: MutableState<List<DeviceModeItem>>,
    private val isShowDry: MutableState<Boolean>,
    private val tempUserStatusList: Ref.ObjectRef<List<DeviceModeItem>>,
    private val model: ProgramViewModel,
    private val activity: ProgramDetailActivity,
    private val isShowReset: MutableState<Boolean>,
) : Function1<Boolean, Unit> {
    override fun invoke(p1: Boolean) {
        ProgramDetailActivity.setBooleanState(isReset, false)
        var silenceItem =
            ProgramDetailActivity.getCurrentMode(currentMode).pages[1][ProgramDetailActivity.getSilenceIndex(
                silenceIndex
            )]
        var dryItem =
            ProgramDetailActivity.getCurrentMode(currentMode).pages[1][ProgramDetailActivity.getDryIndex(
                dryIndex
            )]
        ProgramDetailActivity.setSilenceSwitch(silenceSwitchValue, p1)

        // The silence item takes entry 1 of its optionalValueList when silence is on and entry 0
        // when it is off.
        if (ProgramDetailActivity.getSilenceSwitch(silenceSwitchValue)) {
            silenceItem.setValue(
                (ProgramDetailActivity.getList2(list2)[ProgramDetailActivity.getSilenceIndex(
                    silenceIndex
                )].optionalValueList[1] as PickerKV).value.toLong()
            )
            ProgramDetailActivity.setDrySwitch(drySwitchValue, false)
            if (ProgramDetailActivity.getAutoDayPickerItemList(autoDayPickerItemList).size > 0) {
                // Only the label is reset here; dryShowValue keeps its old value. With an empty
                // auto list, the label becomes the literal text 无.
                ProgramDetailActivity.setDryShowLabel(
                    dryShowLable,
                    (ProgramDetailActivity.getAutoDayPickerItemList(
                        autoDayPickerItemList
                    )[0] as PickerKV).label
                )
            } else {
                ProgramDetailActivity.setDryShowLabel(dryShowLable, "无")
            }
            ProgramDetailActivity.setSelectDryKV(
                selectDryKV,
                ProgramDetailActivity.getDefaultDryKV(defaultDryKV)
            )
        } else {
            silenceItem.setValue(
                (ProgramDetailActivity.getList2(list2)[ProgramDetailActivity.getSilenceIndex(
                    silenceIndex
                )].optionalValueList[0] as PickerKV).value.toLong()
            )
        }

        // This runs for both switch states, so turning silence off still leaves the dry item at
        // its entry-0 value, while the dry switch state stays untouched.
        dryItem.setValue(
            (ProgramDetailActivity.getList2(list2)[ProgramDetailActivity.getDryIndex(
                dryIndex
            )].optionalValueList[0] as PickerKV).value.toLong()
        )
        // The silence item is stored in both the mode page and list2, while the dry item is stored
        // only in list2.
        ProgramDetailActivity.getCurrentMode(currentMode).pages[1][ProgramDetailActivity.getSilenceIndex(
            silenceIndex
        )] =
            silenceItem
        ProgramDetailActivity.getList2(list2)[ProgramDetailActivity.getSilenceIndex(silenceIndex)] =
            silenceItem
        ProgramDetailActivity.getList2(list2)[ProgramDetailActivity.getDryIndex(dryIndex)] = dryItem

        // This assumes a present current device of type DeviceModel; its options are list1
        // followed by list2.
        var currentDevice = AppHelper.currentDevice.value().get() as DeviceModel
        currentDevice.setAllOptions(ProgramDetailActivity.getList1(list1) + ProgramDetailActivity.getList2(list2))
        currentDevice.setList2(ProgramDetailActivity.getList2(list2))
        currentDevice.setList1(ProgramDetailActivity.getList1(list1))
        ProgramDetailActivity.setIsShowDry(
            isShowDry, !ProgramDetailActivity.getSilenceSwitch(
                silenceSwitchValue
            )
        )

        // The reload is launched after the device lists are updated, and the handler returns
        // without waiting for it.
        scope.launch { reloadModeStats(tempUserStatusList, model, activity, isShowReset) }

    }}
