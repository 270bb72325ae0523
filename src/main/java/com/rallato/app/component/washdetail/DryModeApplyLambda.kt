/*
 * Toggles the dry function of the current device mode and pushes the result to every place that
 * holds it. One call flips the dry switch state and resets the shown dry label and value to the
 * first picker entry. It then picks the dry entry's on or off option value, and the strength value
 * when a strength row is shown. These are written into the current mode, the second stats list and
 * the global current device mode. Finally it recomputes whether the reset button shows and submits
 * each entry's id, value and code from a coroutine. The screen states and the AppHelper globals
 * passed in are shared and changed in place.
 */
package com.rallato.app.component.washdetail

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

import com.rallato.app.helper.AppHelper
import com.rallato.app.model.DeviceModeClone
import com.rallato.app.model.UserDeviceModeStatsClone
import com.rallato.app.models.PickerKV
import com.rallato.app.viewmodel.DeviceViewModel

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Click handler taking one Boolean, which invoke does not read; it holds the screen states, ref,
 * scope, view model and device id it needs to apply and submit.
 */
internal class DryModeApplyLambda(
    private val tempUserStatusList: Ref.ObjectRef<List<UserDeviceModeStatsClone>>,
    private val coroutineScope: CoroutineScope,
    private val isResetDelegate: MutableState<Boolean>,
    private val autoDayPickerItemListDelegate: MutableState<MutableList<PickerKV>>,
    private val dryShowLableDelegate: MutableState<String>,
    private val dryShowValueDelegate: MutableState<Long>,
    private val timeDayPickerItemListDelegate: MutableState<MutableList<PickerKV>>,
    private val drySwitchValueDelegate: MutableState<Boolean>,
    private val currentModeDelegate: MutableState<DeviceModeClone>,
    private val dryIndexDelegate: MutableState<Int>,
    private val isShowDryStrengthDelegate: MutableState<Boolean>,
    private val strengthIndexDelegate: MutableState<Int>,
    private val list2Delegate: MutableState<SnapshotStateList<UserDeviceModeStatsClone>>,
    private val strengthPickerItemListDelegate: MutableState<MutableList<PickerKV>>,
    private val list1Delegate: MutableState<SnapshotStateList<UserDeviceModeStatsClone>>,
    private val isShowResetDelegate: MutableState<Boolean>,
    private val model: DeviceViewModel,
    private val deviceId: String,
) : Function1<Boolean, Unit> {
    override fun invoke(isShowDryPicker: Boolean) {
        setFlag7(isResetDelegate, false)
        // The auto-day list takes priority. Only when it is empty does the time-day list supply
        // the label and value, so at least one of the two must have an entry or indexing [0]
        // throws.
        if (readListRef(autoDayPickerItemListDelegate).isNotEmpty()) {
            writeStringRef4(dryShowLableDelegate, readListRef(autoDayPickerItemListDelegate)[0].label)
            writeLongRef(dryShowValueDelegate, readListRef(autoDayPickerItemListDelegate)[0].value.toLong())
        } else {
            writeStringRef4(dryShowLableDelegate, getItemList1(timeDayPickerItemListDelegate)[0].label)
            writeLongRef(dryShowValueDelegate, getItemList1(timeDayPickerItemListDelegate)[0].value.toLong())
        }

        // The switch is flipped before any value is chosen, so every later check of the switch
        // sees the new state.
        writeBooleanRef4(drySwitchValueDelegate, !readBooleanRef5(drySwitchValueDelegate))
        val dryMode: UserDeviceModeStatsClone = getRecord1(currentModeDelegate).modeStatsList2[getCount3(dryIndexDelegate)]
        // Without a shown strength row this stays a fresh placeholder that is never written back,
        // so the strength index is only used when the flag is set.
        var strengthMode: UserDeviceModeStatsClone = UserDeviceModeStatsClone.init()
        if (getFlag13(isShowDryStrengthDelegate)) {
            strengthMode = getRecord1(currentModeDelegate).modeStatsList2[readIntRef3(strengthIndexDelegate)]
        }
        // 根据干衣开关value来分别切换value以及强度value
        if (readBooleanRef5(drySwitchValueDelegate)) {
            // Option 1 is the on value and option 0 the off value, so the dry entry in the second
            // list needs at least two options.
            val v = getRecordState1(list2Delegate)[getCount3(dryIndexDelegate)].optionalValueList[1].value
            dryMode.value = v.toLong()
            if (getFlag13(isShowDryStrengthDelegate)) {
                val v = getItemList3(strengthPickerItemListDelegate)[0].value
                strengthMode.value = v.toLong()
            }
        } else {
            val v = getRecordState1(list2Delegate)[getCount3(dryIndexDelegate)].optionalValueList[0].value
            dryMode.value = v.toLong()
            if (getFlag13(isShowDryStrengthDelegate)) {
                strengthMode.value = 0L
            }
        }
        // The same dry entry is stored back at the dry index in both the current mode list and the
        // second list, keeping them aligned.
        getRecord1(currentModeDelegate).modeStatsList2[getCount3(dryIndexDelegate)] = dryMode

        getRecordState1(list2Delegate)[getCount3(dryIndexDelegate)] = dryMode
        if (getFlag13(isShowDryStrengthDelegate)) {
            getRecordState1(list2Delegate)[readIntRef3(strengthIndexDelegate)] = strengthMode
        }
        (AppHelper.currentDevice.currentDeviceMode.get() as DeviceModeClone).userDeviceModeStatsList = readSnapshotRef(list1Delegate) + getRecordState1(list2Delegate)
        (AppHelper.currentDevice.currentDeviceMode.get() as DeviceModeClone).modeStatsList2 = getRecordState1(list2Delegate)
        (AppHelper.currentDevice.currentDeviceMode.get() as DeviceModeClone).modeStatsList1 = readSnapshotRef(list1Delegate)
        // The combined list is the first list followed by the second, e.g. 2 + 3 entries gives 5
        // with the first list's entries first; the temp ref and the AppHelper copy are both built
        // from it.
        tempUserStatusList.element = (AppHelper.currentDevice.currentDeviceMode.get() as DeviceModeClone).userDeviceModeStatsList
        AppHelper.userDeviceModeStatsList = tempUserStatusList.element.map { UserDeviceModeStatsClone.reTransform(it) }
        var isReset = true
        // The reset button shows if any entry differs from its default. For example, values [3, 0]
        // against defaults [3, 1] differ at the second entry, so the button shows. Only when every
        // value matches does it get hidden.
        for (data in tempUserStatusList.element) {
            if (data.value != data.defaultValue) {
                isReset = false
                setFlag10(isShowResetDelegate, true)
            }
        }
        if (isReset) {
            setFlag10(isShowResetDelegate, false)
        }

        // The global reset flag is taken from the reset-button state just decided, not from the
        // local isReset.
        AppHelper.isReset = getFlag7(isShowResetDelegate)

        var simpleModeAllParmaList1 = AppHelper.userDeviceModeStatsList.map { data ->
            mapOf(
                "userDeviceModeStatsId" to data.id.toString(),
                "value" to data.value.toString(),
                "code" to data.code.toString()
            )
        }
        // Submission runs in the launched coroutine, so invoke returns before the request is done;
        // the parameter list is built beforehand from the converted AppHelper list.
        coroutineScope.launch {
            SimpleModeSubmitCoroutine(model, deviceId, simpleModeAllParmaList1).submit()
        }
    }
}
