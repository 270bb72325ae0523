/*
 * Handles a tap on a device mode row by writing into shared Compose states. An aggregate row loads
 * its aggregate entries, toggles the aggregate panel, recomputes the default entry index and
 * copies the toggle index and selected key-value into temp states. A plain row with options fills
 * the picker's data and labels and toggles the picker.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.DeviceModeItem

class PickerSelectAction(
    private val isAggrate: Boolean,
    private val item: DeviceModeItem,
    private val index: Int,
    private val isFirstAgrate: MutableState<Boolean>,
    private val aggregateDeviceList: MutableState<*>,
    private val isShowAggrete: MutableState<Boolean>,
    private val clickList1: MutableState<Boolean>,
    private val clickList2: MutableState<Boolean>,
    private val currentPickerIndex: MutableState<Int>,
    private val agrateDefaultValue: MutableState<Int>,
    private val list1DefaultValue: MutableState<Int>,
    private val isShowReset: MutableState<Boolean>,
    private val aggrateToggleIndex: MutableState<Int>,
    private val tempAggrateToggleIndex: MutableState<Int>,
    private val selectAgrateKV: MutableState<*>,
    private val tempSelectAgrateKV: MutableState<*>,
    private val currentPickerData: MutableState<*>,
    private val currentModeParamDesc: MutableState<String>,
    private val currentModeParamName: MutableState<String>,
    private val isShowPicker: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // Cleared on every call, so even a plain row without options resets it.
        setBooleanState(isFirstAgrate, false)
        if (isAggrate) {
            setAggregateListState(aggregateDeviceList, item.aggregateDeviceModeStatsList.get().toMutableList())
            toggleShowAggrete(isShowAggrete, !isShowAggreteValue(isShowAggrete))
            setBooleanState(clickList1, true)
            // clickList1 was just set to true, so clickList2 receives its negation, leaving the
            // two flags opposite.
            setBooleanState(clickList2, !getBooleanValue(clickList1))
            setIntState(currentPickerIndex, index)
            // Copied before the loop below recomputes agrateDefaultValue, so list1DefaultValue
            // holds the value from before this tap.
            setIntState(list1DefaultValue, getIntValue(agrateDefaultValue))
            item.aggregateDeviceModeStatsList.get().forEachIndexed { aggrateIndex, userDeviceModeStats ->
                if (!getBooleanValue(isShowReset)) {
                    if (userDeviceModeStats.defaultValue.toInt() != 255) {
                        setAgrateDefaultIndex(agrateDefaultValue, aggrateIndex)
                    }
                } else {
                    if (userDeviceModeStats.value.toInt() != 255) {
                        setAgrateDefaultIndex(agrateDefaultValue, aggrateIndex)
                    }
                }
            }
            // Temp copies are taken only after the default index is recomputed.
            setTempAggrateToggleIndex(tempAggrateToggleIndex, getAggrateToggleIndex(aggrateToggleIndex))
            setTempSelectAgrateKV(tempSelectAgrateKV, getSelectAgrateKV(selectAgrateKV))
            LogHelper.loge("111111=== selectAgrateKV = ${getSelectAgrateKV(selectAgrateKV).label}" +
                    " ${getSelectAgrateKV(selectAgrateKV).value}" +
                    "  ${getAggrateToggleIndex(aggrateToggleIndex)}"
            )
        } else {
            if (item.paramOptions.isNotEmpty()) {
                setBooleanState(clickList1, true)
                setBooleanState(clickList2, !getBooleanValue(clickList1))
                setIntState(currentPickerIndex, index)
                setPickerData(currentPickerData, item.paramOptions)
                setPickerLabelState(currentModeParamDesc, item.paramDesc)
                setPickerLabelState(currentModeParamName, item.paramName)
                toggleShowPicker(isShowPicker, !getShowPicker(isShowPicker))
                // Seeds the picker with the row's current value as an Int.
                setIntState(list1DefaultValue, item.value.toInt())
                LogHelper.loge(
                    "list1DefaultValue ====== " + getIntValue(
                        list1DefaultValue
                    ) + "   currentModeParamName ====" + getStringValue(
                        currentModeParamName
                    )
                )
            }
        }

    }
}
