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
 * Applied when the dry switch is tapped. It flips the switch, writes the new dry value (and
 * strength, when shown) into mode group 1, syncs the combined list to the current device mode,
 * recomputes reset visibility and submits all values.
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
        isResetDelegate.value = false
        // The shown dry label/value restart from the first auto option, or else from the first
        // time option; that fallback throws if the time list is also empty.
        if (autoDayPickerItemListDelegate.value.isNotEmpty()) {
            dryShowLableDelegate.value = autoDayPickerItemListDelegate.value[0].label
            dryShowValueDelegate.value = autoDayPickerItemListDelegate.value[0].value.toLong()
        } else {
            dryShowLableDelegate.value = timeDayPickerItemListDelegate.value[0].label
            dryShowValueDelegate.value = timeDayPickerItemListDelegate.value[0].value.toLong()
        }

        // The switch is flipped first, so every later read of it sees the new state.
        drySwitchValueDelegate.value = !drySwitchValueDelegate.value
        val dryMode: UserDeviceModeStatsClone = currentModeDelegate.value.modeStatsList2[dryIndexDelegate.value]
        // Stays a detached placeholder unless strength is shown; it is written back only under the
        // same flag.
        var strengthMode: UserDeviceModeStatsClone = UserDeviceModeStatsClone.init()
        if (isShowDryStrengthDelegate.value) {
            strengthMode = currentModeDelegate.value.modeStatsList2[strengthIndexDelegate.value]
        }
        // 根据干衣开关value来分别切换value以及强度value
        if (drySwitchValueDelegate.value) {
            // On takes option index 1 and off takes index 0, so each entry needs at least two
            // optional values.
            val v = list2Delegate.value[dryIndexDelegate.value].optionalValueList[1].value
            dryMode.value = v.toLong()
            if (isShowDryStrengthDelegate.value) {
                val v = strengthPickerItemListDelegate.value[0].value
                strengthMode.value = v.toLong()
            }
        } else {
            val v = list2Delegate.value[dryIndexDelegate.value].optionalValueList[0].value
            dryMode.value = v.toLong()
            if (isShowDryStrengthDelegate.value) {
                // Turning drying off zeroes the strength rather than restoring its default.
                strengthMode.value = 0L
            }
        }
        // The same object is stored in both statsGroups[1] and list2 at dryIndex, keeping the two
        // views in step.
        currentModeDelegate.value.modeStatsList2[dryIndexDelegate.value] = dryMode

        list2Delegate.value[dryIndexDelegate.value] = dryMode
        if (isShowDryStrengthDelegate.value) {
            list2Delegate.value[strengthIndexDelegate.value] = strengthMode
        }
        (AppHelper.currentDevice.currentDeviceMode.get() as DeviceModeClone).userDeviceModeStatsList = list1Delegate.value + list2Delegate.value
        (AppHelper.currentDevice.currentDeviceMode.get() as DeviceModeClone).modeStatsList2 = list2Delegate.value
        (AppHelper.currentDevice.currentDeviceMode.get() as DeviceModeClone).modeStatsList1 = list1Delegate.value
        // The combined list is list1 followed by list2, and it feeds both the reset check and the
        // submission.
        tempUserStatusList.element = (AppHelper.currentDevice.currentDeviceMode.get() as DeviceModeClone).userDeviceModeStatsList
        AppHelper.userDeviceModeStatsList = tempUserStatusList.element.map { UserDeviceModeStatsClone.reTransform(it) }
        var isReset = true
        // Reset is offered if any entry differs from its default. If every value equals its
        // default, it is hidden.
        for (data in tempUserStatusList.element) {
            if (data.value != data.defaultValue) {
                isReset = false
                isShowResetDelegate.value = true
            }
        }
        if (isReset) {
            isShowResetDelegate.value = false
        }

        AppHelper.isReset = isShowResetDelegate.value

        var simpleModeAllParmaList1 = AppHelper.userDeviceModeStatsList.map { data ->
            mapOf(
                "userDeviceModeStatsId" to data.id.toString(),
                "value" to data.value.toString(),
                "code" to data.code.toString()
            )
        }
        // The submit runs on the scope, so invoke returns before the request finishes.
        coroutineScope.launch {
            SimpleModeSubmitCoroutine(model, deviceId, simpleModeAllParmaList1).submit()
        }
    }
}
