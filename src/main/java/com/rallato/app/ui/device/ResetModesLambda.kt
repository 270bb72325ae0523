/*
 * Resets a program's mode settings and then rebuilds the drying screen state from those reset
 * modes. It runs as a zero-argument callback. It takes the primary list (list1) and the secondary
 * list (list2), restores each item's default from its original value, and mirrors the items into
 * the current DeviceModel. It then clears every drying and silence field, rescans list1 for the
 * aggregation item and list2 for the drying, strength and silent-drying items, and stores the
 * lists on AppHelper's current device. Finally it turns the user status list into id/value/code
 * maps, saves them through ProgramViewModel in a coroutine and logs an analytics event. All state
 * is read and written through static ProgramDetailActivity accessors over the passed MutableState
 * holders, so the step order matters because later steps read what earlier ones wrote.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.helper.MobAgent
import com.rallato.app.model.DeviceModeItem
import com.rallato.app.model.DeviceModel
import com.rallato.app.model.PickerKVFactory
import com.rallato.app.models.PickerKV
import com.rallato.app.viewmodel.ProgramViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

// Puts every mode of the current program back to its default value, rebuilds the drying options
// from the reset modes and sends the resulting parameters.
internal class ResetModesLambda(
    private val tempUserStatusList: Ref.ObjectRef<List<DeviceModeItem>>,
    private val coroutineScope: CoroutineScope,
    private val isShowResetDelegate: MutableState<Boolean>,
    private val list1Delegate: MutableState<MutableList<DeviceModeItem>>,
    private val currentModeDelegate: MutableState<DeviceModel?>,
    private val isFirstAgrateDelegate: MutableState<Boolean>,
    private val list2Delegate: MutableState<MutableList<DeviceModeItem>>,
    private val autoDayPickerItemListDelegate: MutableState<MutableList<PickerKV>>,
    private val timeDayPickerItemListDelegate: MutableState<MutableList<PickerKV>>,
    private val isShowSilenceDelegate: MutableState<Boolean>,
    private val silenceSwitchValueDelegate: MutableState<Boolean>,
    private val isShowDryDelegate: MutableState<Boolean>,
    private val isShowDryStrengthDelegate: MutableState<Boolean>,
    private val drySwitchValueDelegate: MutableState<Boolean>,
    private val dryShowLableDelegate: MutableState<String>,
    private val dryDefaultValueDelegate: MutableState<Int>,
    private val silenceIndexDelegate: MutableState<Int>,
    private val dryIndexDelegate: MutableState<Int>,
    private val silenceIdDelegate: MutableState<Long>,
    private val isShowDrySwitchDelegate: MutableState<Boolean>,
    private val isShowDryTimePickerDelegate: MutableState<Boolean>,
    private val dryToggleIndexDelegate: MutableState<Int>,
    private val aggrateToggleIndexDelegate: MutableState<Int>,
    private val selectDryKVDelegate: MutableState<PickerKV>,
    private val dryAgrateLableDelegate: MutableState<String>,
    private val agrateDefaultValueDelegate: MutableState<Int>,
    private val selectAgrateKVDelegate: MutableState<PickerKV>,
    private val defaultDryKVDelegate: MutableState<PickerKV>,
    private val showLableDelegate: MutableState<String>,
    private val agrateDefaultIdDelegate: MutableState<String>,
    private val agrateDefaultCodeDelegate: MutableState<String>,
    private val dryShowValueDelegate: MutableState<Long>,
    private val strenghIndexDelegate: MutableState<Int>,
    private val dryStrengthValueDelegate: MutableState<Int>,
    private val strengthPickerItemListDelegate: MutableState<MutableList<PickerKV>>,
    private val dryStrengthLableDelegate: MutableState<String>,
    private val defaultDryStrengthKVDelegate: MutableState<PickerKV>,
    private val model: ProgramViewModel,
    private val activity: ProgramDetailActivity,
    private val currentDeviceDelegate: State<*>
) : Lambda<Unit>(0), () -> Unit {

    // Assumes getCurrentMode yields a DeviceModel and AppHelper's current device holds one. Each
    // !! below throws NullPointerException otherwise, and by then the earlier steps have already
    // changed the state.
    override fun invoke() {
        // Hides the reset prompt before any state is rebuilt.
        ProgramDetailActivity.setIsShowReset(isShowResetDelegate, false)
        // Item i of list1 is written into getPrimaryModes()[i], so the primary modes must be at
        // least as long as list1 or the write throws IndexOutOfBoundsException. Replacing an
        // element by index is not a structural change, so iterating while setting does not trigger
        // a ConcurrentModificationException.
        ProgramDetailActivity.getList1(list1Delegate).forEachIndexed { index, value ->
            value.setDefaultValue(value.getOriginalValue())
            ProgramDetailActivity.getCurrentMode(currentModeDelegate)!!.getPrimaryModes()[index] =
                value
            ProgramDetailActivity.getList1(list1Delegate)[index] =
                value
        }
        // Set to true both before the aggregation scan and after it.
        ProgramDetailActivity.setIsFirstAgrate(isFirstAgrateDelegate, true)
        // The mode group at index 1 of the current mode must exist and actually be mutable,
        // otherwise the cast or the indexed set fails at runtime.
        ProgramDetailActivity.getList2(list2Delegate).forEachIndexed { index, value ->
            value.setDefaultValue(value.getOriginalValue())
            (ProgramDetailActivity.getCurrentMode(currentModeDelegate)!!.getModeGroups()[1]
                    as MutableList<DeviceModeItem>)[index] = value
            ProgramDetailActivity.getList2(list2Delegate)[index] = value
        }
        // Both picker lists are emptied so that the list2 scan below refills them from scratch
        // instead of appending to stale options.
        ProgramDetailActivity.getAutoDayPickerItemList(autoDayPickerItemListDelegate)
            .clear()
        ProgramDetailActivity.getTimeDayPickerItemList(timeDayPickerItemListDelegate).clear()
        // Every drying and silence flag goes back to off, zero or empty here. Only the scans below
        // switch back on the sections whose codes are present.
        ProgramDetailActivity.setIsShowSilence(isShowSilenceDelegate, false)
        ProgramDetailActivity.setSilenceSwitchValue(silenceSwitchValueDelegate, false)
        ProgramDetailActivity.setIsShowDry(isShowDryDelegate, false)
        ProgramDetailActivity.setIsShowDryStrength(isShowDryStrengthDelegate, false)
        ProgramDetailActivity.setDrySwitchValue(drySwitchValueDelegate, false)
        ProgramDetailActivity.setDryShowLable(dryShowLableDelegate, "")
        ProgramDetailActivity.setDryDefaultValue(dryDefaultValueDelegate, 0)
        ProgramDetailActivity.setSilenceIndex(silenceIndexDelegate, 0)
        ProgramDetailActivity.setDryIndex(dryIndexDelegate, 0)
        ProgramDetailActivity.setSilenceId(silenceIdDelegate, 0L)
        ProgramDetailActivity.setIsShowDrySwitch(isShowDrySwitchDelegate, false)
        ProgramDetailActivity.setIsShowDryTimePicker(isShowDryTimePickerDelegate, false)
        ProgramDetailActivity.setDryToggleIndex(dryToggleIndexDelegate, 0)
        ProgramDetailActivity.setAggrateToggleIndex(aggrateToggleIndexDelegate, 0)
        // Built from the label and value that were just reset, so the selected drying entry starts
        // from those reset values until a matching option replaces it.
        ProgramDetailActivity.setSelectDryKV(
            selectDryKVDelegate, PickerKVFactory.createPickerKV(
                ProgramDetailActivity.getDryShowLable(dryShowLableDelegate),
                ProgramDetailActivity.getDryDefaultValue(dryDefaultValueDelegate).toLong()
            )
        )
        // dryAgrateLable and agrateDefaultValue are not reset in this method, so this entry keeps
        // their previous values until the aggregation scan overwrites them.
        ProgramDetailActivity.setSelectAgrateKV(
            selectAgrateKVDelegate, PickerKVFactory.createPickerKV(
                ProgramDetailActivity.getDryAgrateLable(
                    dryAgrateLableDelegate
                ), ProgramDetailActivity.getAgrateDefaultValue(agrateDefaultValueDelegate).toLong()
            )
        )
        ProgramDetailActivity.setDefaultDryKV(
            defaultDryKVDelegate, PickerKVFactory.createPickerKV(
                ProgramDetailActivity.getDryShowLable(dryShowLableDelegate),
                ProgramDetailActivity.getDryDefaultValue(dryDefaultValueDelegate).toLong()
            )
        )
        // Only list1 items whose mode type is "aggregation" are processed. If several exist, the
        // last one processed sets the final aggregate state.
        for (value in ProgramDetailActivity.getList1(list1Delegate)) {
            if (value.getModeType() == "aggregation") {
                // Seeds the aggregate label with showLable. If showLable is non-empty, the
                // empty-label fallback further down never runs.
                ProgramDetailActivity.setDryAgrateLable(
                    dryAgrateLableDelegate,
                    ProgramDetailActivity.getShowLable(showLableDelegate)
                )
                LogHelper.loge("init dryAgrateLable = " + ProgramDetailActivity.getDryAgrateLable(dryAgrateLableDelegate))
                // The index is the entry's position in the aggregate list and becomes the toggle
                // index on a match. Entries whose defaultValue is 255 are skipped entirely. When
                // several entries qualify, the last one wins for id and code.
                value.aggregateDeviceMode().get().mapIndexed { index, userDeviceModeStats ->
                    LogHelper.loge(" it.name = " + userDeviceModeStats.name + "   it.value =" + userDeviceModeStats.defaultValue)
                    if (userDeviceModeStats.defaultValue.toInt() != 255) {
                        ProgramDetailActivity.setAgrateDefaultId(
                            agrateDefaultIdDelegate,
                            userDeviceModeStats.id.toString()
                        )
                        ProgramDetailActivity.setAgrateDefaultCode(agrateDefaultCodeDelegate, userDeviceModeStats.code)
                        // An option matches when its value equals the entry's default. A match
                        // also rewrites this list1 item's default, code and id. For example, an
                        // entry at position 1 with default 2 and options valued 1, 2, 3 sets the
                        // label from option 2, agrateDefaultValue to 2 and aggrateToggleIndex to
                        // 1.
                        userDeviceModeStats.optionalValueList.map { pickerKV ->
                            if (pickerKV.value == userDeviceModeStats.defaultValue) {
                                value.setDefaultValue(
                                    pickerKV.value
                                )
                                value.setCode(userDeviceModeStats.code)
                                value.setId(
                                    userDeviceModeStats.id
                                )
                                ProgramDetailActivity.setDryAgrateLable(dryAgrateLableDelegate, pickerKV.label)
                                ProgramDetailActivity.setAgrateDefaultValue(
                                    agrateDefaultValueDelegate,
                                    pickerKV.value.toInt()
                                )
                                ProgramDetailActivity.setAggrateToggleIndex(aggrateToggleIndexDelegate, index)
                                LogHelper.loge(
                                    "it.name = " + userDeviceModeStats.name + "  dryAgrateLable = " + ProgramDetailActivity.getDryAgrateLable(
                                        dryAgrateLableDelegate
                                    ) + "   agrateDefaultValue =" + ProgramDetailActivity.getAgrateDefaultValue(
                                        agrateDefaultValueDelegate
                                    )
                                )
                            }
                        }
                    }
                }
                // Fallback used when no label was found. It takes the first option label of the
                // first aggregate entry and the item's selected value, and it throws if either of
                // those lists is empty.
                if (ProgramDetailActivity.getDryAgrateLable(dryAgrateLableDelegate).isEmpty()) {
                    ProgramDetailActivity.setDryAgrateLable(
                        dryAgrateLableDelegate,
                        value.aggregateDeviceMode()
                            .get()[0].optionalValueList[0].label
                    )
                    ProgramDetailActivity.setAgrateDefaultValue(
                        agrateDefaultValueDelegate,
                        value.getSelectedValue().toInt()
                    )
                }
                // Rebuilds the selected aggregate entry from whatever label and value the scan
                // above left.
                ProgramDetailActivity.setSelectAgrateKV(
                    selectAgrateKVDelegate, PickerKVFactory.createPickerKV(
                        ProgramDetailActivity.getDryAgrateLable(dryAgrateLableDelegate),
                        ProgramDetailActivity.getAgrateDefaultValue(agrateDefaultValueDelegate).toLong()
                    )
                )
            }
        }
        ProgramDetailActivity.setIsFirstAgrate(isFirstAgrateDelegate, true)
        // Dispatches on the item's code. Each matching branch makes its own section visible and
        // records that item's position in list2 through indexOf.
        for (value in ProgramDetailActivity.getList2(list2Delegate)) {
            if (value.getCode() == "dryingCompoundOption") {
                ProgramDetailActivity.setIsShowDry(isShowDryDelegate, true)
                // The switch is on exactly when the selected value is non-zero. The same value is
                // kept as dryDefaultValue so that the option loop can find its matching entry.
                ProgramDetailActivity.setDrySwitchValue(
                    drySwitchValueDelegate,
                    value.getSelectedValue().toInt() != 0
                )
                ProgramDetailActivity.setDryDefaultValue(
                    dryDefaultValueDelegate,
                    value.getSelectedValue().toInt()
                )
                // Options are sorted by label. Labels containing "分钟" go to the time picker.
                // Labels containing "无" only reveal the drying switch and join no list. All other
                // options go to the auto picker.
                for (pickerKV2 in value.getOptionalValueList()) {
                    if (pickerKV2.label.contains("分钟")) {
                        ProgramDetailActivity.setDryIndex(
                            dryIndexDelegate,
                            ProgramDetailActivity.getList2(list2Delegate).indexOf(value)
                        )
                        ProgramDetailActivity.getTimeDayPickerItemList(timeDayPickerItemListDelegate).add(
                            pickerKV2
                        )
                    } else if (pickerKV2.label.contains("无")) {
                        ProgramDetailActivity.setIsShowDrySwitch(isShowDrySwitchDelegate, true)
                    } else {
                        ProgramDetailActivity.getAutoDayPickerItemList(autoDayPickerItemListDelegate)
                            .add(pickerKV2)
                        ProgramDetailActivity.setDryIndex(
                            dryIndexDelegate,
                            ProgramDetailActivity.getList2(list2Delegate).indexOf(value)
                        )
                        // The auto picker's first element is read after each add, so the shown
                        // label and value always come from the first auto option, unless the
                        // matching option below overrides the label.
                        ProgramDetailActivity.setDryShowLable(
                            dryShowLableDelegate,
                            ProgramDetailActivity.getAutoDayPickerItemList(autoDayPickerItemListDelegate)[0].label
                        )
                        ProgramDetailActivity.setDryShowValue(
                            dryShowValueDelegate,
                            ProgramDetailActivity.getAutoDayPickerItemList(autoDayPickerItemListDelegate)[0].value
                        )
                    }
                    if (value.getCode() == "dryingCompoundOption") {
                        // The option whose value equals the selected value becomes both the
                        // selected and the default drying entry. Its label replaces the shown
                        // label. For example, a selected value of 30 picks the option valued 30.
                        if (pickerKV2.value == ProgramDetailActivity.getDryDefaultValue(
                                dryDefaultValueDelegate
                            ).toLong()
                        ) {
                            ProgramDetailActivity.setSelectDryKV(
                                selectDryKVDelegate,
                                PickerKVFactory.createPickerKV(
                                    pickerKV2.label,
                                    pickerKV2.value
                                )
                            )
                            ProgramDetailActivity.setDefaultDryKV(
                                defaultDryKVDelegate,
                                PickerKVFactory.createPickerKV(
                                    pickerKV2.label,
                                    pickerKV2.value
                                )
                            )
                            ProgramDetailActivity.setDryShowLable(
                                dryShowLableDelegate,
                                pickerKV2.label
                            )
                        }
                    }
                }
            } else if (value.getCode() == "dryingStrength") {
                ProgramDetailActivity.setIsShowDryStrength(isShowDryStrengthDelegate, true)
                ProgramDetailActivity.setStrenghIndex(
                    strenghIndexDelegate,
                    ProgramDetailActivity.getList2(list2Delegate).indexOf(value)
                )
                ProgramDetailActivity.setDryStrengthValue(
                    dryStrengthValueDelegate,
                    value.getSelectedValue().toInt()
                )
                // The strength picker offers only the options whose label lacks "无".
                ProgramDetailActivity.setStrengthPickerItemList(
                    strengthPickerItemListDelegate,
                    value.getOptionalValueList()
                        .filter { !it.label.contains("无") }
                        .toMutableList()
                )
                // The label and default entry come from the option matching the selected strength.
                // With no match, dryStrengthLable keeps its previous value because this method
                // never resets it.
                for (pickerKV in value.getOptionalValueList()) {
                    if (pickerKV.value == ProgramDetailActivity.getDryStrengthValue(
                            dryStrengthValueDelegate
                        ).toLong()
                    ) {
                        ProgramDetailActivity.setDryStrengthLable(
                            dryStrengthLableDelegate,
                            pickerKV.label
                        )
                        ProgramDetailActivity.setDefaultDryStrengthKV(
                            defaultDryStrengthKVDelegate,
                            PickerKVFactory.createPickerKV(pickerKV.label, pickerKV.value)
                        )
                    }
                }
                // A matched label containing "无" is replaced by the first filtered option's label.
                // This throws if the filtered list is empty.
                if (ProgramDetailActivity.getDryStrengthLable(dryStrengthLableDelegate).contains("无")) {
                    ProgramDetailActivity.setDryStrengthLable(
                        dryStrengthLableDelegate,
                        ProgramDetailActivity.getStrengthPickerItemList(
                            strengthPickerItemListDelegate
                        )[0].label
                    )
                }
            } else if (value.getCode() == "silentDrying") {
                // The assignments do not depend on the option, so any non-empty option list gives
                // the same result. An empty list leaves silence hidden and its id at 0.
                for (pickerKV in value.getOptionalValueList()) {
                    ProgramDetailActivity.setSilenceIndex(
                        silenceIndexDelegate,
                        ProgramDetailActivity.getList2(list2Delegate).indexOf(value)
                    )
                    ProgramDetailActivity.setIsShowSilence(isShowSilenceDelegate, true)
                    ProgramDetailActivity.setSilenceSwitchValue(
                        silenceSwitchValueDelegate,
                        value.getSelectedValue().toInt() != 0
                    )
                    ProgramDetailActivity.setSilenceId(silenceIdDelegate, value.getId())
                }
            }
            // This check runs after every list2 item. So once the silence switch is on, the dry
            // section ends up hidden whichever of the two items comes first.
            if (ProgramDetailActivity.getSilenceSwitchValue(silenceSwitchValueDelegate)) {
                ProgramDetailActivity.setIsShowDry(isShowDryDelegate, false)
            }
        }
        (AppHelper.getCurrentDevice()
            .deviceHolder().get() as DeviceModel?)!!.setAllModes(
            ProgramDetailActivity.getList1(list1Delegate) +
                ProgramDetailActivity.getList2(list2Delegate)
        )
        (AppHelper.getCurrentDevice()
            .deviceHolder().get() as DeviceModel?)!!
            .setSecondaryModes(ProgramDetailActivity.getList2(list2Delegate))
        (AppHelper.getCurrentDevice()
            .deviceHolder().get() as DeviceModel?)!!
            .setPrimaryModes(ProgramDetailActivity.getList1(list1Delegate))
        // Read after the primary, secondary and all modes were set on the device, so the status
        // list reflects the reset values.
        tempUserStatusList.element =
            (AppHelper.getCurrentDevice()
                .deviceHolder().get() as DeviceModel?)!!.getUserStatusList()
        // Replaces the global stats list that the parameter maps below are built from.
        AppHelper.userDeviceModeStatsList =
            tempUserStatusList.element.map { DeviceModeItem.reTransform(it) }
        // The "dryAggregation" entry sends the aggregate id, value and code found during the list1
        // scan instead of its own fields. Every other entry sends its own id, value and code as
        // strings. For example, an agrateDefaultValue of 2 is sent as "2".
        val arrayList = AppHelper.userDeviceModeStatsList.map { userDeviceModeStats2 ->
            if (userDeviceModeStats2.code == "dryAggregation") {
                mapOf(
                    "userDeviceModeStatsId" to
                        ProgramDetailActivity.getAgrateDefaultId(
                            agrateDefaultIdDelegate
                        ),
                    "value" to
                        ProgramDetailActivity.getAgrateDefaultValue(
                            agrateDefaultValueDelegate
                        ).toString(),
                    "code" to
                        ProgramDetailActivity.getAgrateDefaultCode(agrateDefaultCodeDelegate)
                )
            } else {
                mapOf(
                    "userDeviceModeStatsId" to
                        userDeviceModeStats2.id.toString(),
                    "value" to
                        userDeviceModeStats2.value.toString(),
                    "code" to userDeviceModeStats2.code.toString()
                )
            }
        }
        // Used only to log each map; the mapped results are discarded.
        arrayList.map { obj ->
            LogHelper.loge("simpleModeAllParmaList = " + obj)
        }
        // The save runs asynchronously in the passed scope. invoke returns without waiting, and
        // the save is cancelled if the scope is.
        coroutineScope.launch {
            model.saveModeStats(activity, arrayList)
        }
        // The map gets entries only when a current mode exists and its name is non-empty.
        // Otherwise the event goes out with an empty map.
        val mutableMap: MutableMap<String, String> = LinkedHashMap()
        if (ProgramDetailActivity.getCurrentMode(currentModeDelegate) != null) {
            if (ProgramDetailActivity.getCurrentMode(currentModeDelegate)!!.getModeName().isNotEmpty()) {
                mutableMap["deviceName"] =
                    if (ProgramDetailActivity.getCurrentDevice(currentDeviceDelegate).getDeviceName()
                            .isNotEmpty()
                    ) ProgramDetailActivity.getCurrentDevice(
                        currentDeviceDelegate
                    ).getDeviceName() else ""
                mutableMap["modeName"] =
                    ProgramDetailActivity.getCurrentMode(currentModeDelegate)!!
                        .getModeName().toString()
            }
        }
        // Sent right after the save is launched, so the event does not indicate whether the save
        // succeeded.
        MobAgent.onEvent("RALLATO_APP_XHSB_CXSZ_FHMR", mutableMap)
    }
}
