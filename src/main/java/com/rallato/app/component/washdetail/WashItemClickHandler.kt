/*
 * Handles a click on one parameter row, using state owned by the caller. An aggregate row loads
 * its aggregate list, toggles the aggregate panel and finds a default index from that list. A
 * plain row with options chooses picker data from limitMap for its code, or else from its own
 * options. It then sets the name and description and toggles the picker. Both branches mark list1
 * as clicked and list2 as not, and record the row index. A plain row without options changes only
 * isFirstAgrate.
 */
package com.rallato.app.component.washdetail

import androidx.compose.runtime.MutableState
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.UserDeviceModeStatsClone
import com.rallato.app.models.PickerKV
import com.rallato.app.models.UserDeviceModeStats

/**
 * 参数条目的点击处理：聚合参数展开聚合列表，普通参数展开 picker
 */
class WashItemClickHandler(
    private val isAggrate: Boolean,
    private val item: UserDeviceModeStatsClone,
    private val index: Int,
    private val isFirstAgrate: MutableState<Boolean>,
    private val aggregateDeviceList: MutableState<List<UserDeviceModeStats>>,
    private val isShowAggrete: MutableState<Boolean>,
    private val clickList1: MutableState<Boolean>,
    private val clickList2: MutableState<Boolean>,
    private val currentPickerIndex: MutableState<Int>,
    private val agrateDefaultValue: MutableState<Int>,
    private val list1DefaultValue: MutableState<Int>,
    private val isShowReset: MutableState<Boolean>,
    private val aggrateToggleIndex: MutableState<Int>,
    private val tempAggrateToggleIndex: MutableState<Int>,
    private val selectAgrateKV: MutableState<PickerKV>,
    private val tempSelectAgrateKV: MutableState<PickerKV>,
    private val limitPickerData: MutableState<MutableList<PickerKV>>,
    private val limitMap: MutableState<MutableMap<String, List<PickerKV>>>,
    private val currentPickerData: MutableState<List<PickerKV>?>,
    private val currentModeParamDesc: MutableState<String>,
    private val currentModeParamName: MutableState<String>,
    private val isShowPicker: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        // Cleared on every click, whichever branch runs.
        isFirstAgrate.value = false
        // isAggrate is fixed when the handler is built, so each row's handler always takes the
        // same branch.
        if (isAggrate) {
            // 聚合模式：取该条目的聚合参数列表
            aggregateDeviceList.value = item.aggregateDeviceModeStatsList.get().toMutableList()
            // 显示参数值的picker view
            isShowAggrete.value = !isShowAggrete.value
            // 单级点击
            clickList1.value = true
            // list1 与 list2 互斥
            clickList2.value = !clickList1.value
            // 设置当前用户点开的item index
            currentPickerIndex.value = index
            // 获取该模式参数值的默认值
            list1DefaultValue.value = agrateDefaultValue.value
            // 遍历该模式的所有值，看默认的哪一个
            item.aggregateDeviceModeStatsList.get().forEachIndexed { i, userDeviceModeStats ->
                run {
                    // 根据isShowReset确定取值：未显示重置时取默认值defaultValue；否则取当前值value
                    if (!isShowReset.value) {
                        // Entries equal to 255 are skipped. The loop never breaks, so the last
                        // qualifying index wins. If none qualifies, agrateDefaultValue keeps its
                        // old value. list1DefaultValue was copied before this loop, so it holds
                        // the previous index.
                        // It is copied again after the loop.
                        if (userDeviceModeStats.defaultValue.toInt() != 255) {
                            // 默认值顺序
                            agrateDefaultValue.value = i
                        }
                    } else {
                        // With reset showing, current values are checked instead of defaults. For
                        // values [1, 255, 3], agrateDefaultValue ends at 2.
                        if (userDeviceModeStats.value.toInt() != 255) {
                            // 非默认模式值顺序
                            agrateDefaultValue.value = i
                        }
                    }
                }
            }
            // After this line list1DefaultValue holds the final index, or the earlier one when
            // every entry was 255.
            list1DefaultValue.value = agrateDefaultValue.value

            // 聚合参数index为选中的
            tempAggrateToggleIndex.value = aggrateToggleIndex.value
            // 暂存当前选中的聚合参数值
            tempSelectAgrateKV.value = selectAgrateKV.value
            // The temp fields hold the toggle index and selected KV as they were when the panel
            // opened.
            LogHelper.loge("111111=== selectAgrateKV = ${selectAgrateKV.value.label} ${selectAgrateKV.value.value}  ${aggrateToggleIndex.value}")
        } else {
            // 单个参数值，无二级menu时just显示值
            if (item.optionalValueList.size > 0) {
                // 单级点击
                clickList1.value = true
                // list1 与 list2 互斥
                clickList2.value = !clickList1.value
                // 设置当前用户点开的item index
                currentPickerIndex.value = index
                // The shared list is cleared in place on each click, so entries loaded for another
                // item's code do not carry over.
                limitPickerData.value.clear()
                if (limitMap.value.isNotEmpty() && limitMap.value
                        .containsKey(item.code)
                ) {
                    // An entry present for the code but empty adds nothing, so the picker falls
                    // back to the item's own options.
                    if (limitMap.value[item.code]?.size ?: 0 > 0) {
                        limitPickerData.value.addAll(limitMap.value[item.code] ?: listOf())
                    }
                }
                if (limitPickerData.value.isNotEmpty()) {
                    // This assigns the same list object, so a later click's clear() also empties
                    // what currentPickerData refers to.
                    currentPickerData.value = limitPickerData.value
                } else {
                    currentPickerData.value = item.optionalValueList
                }


                currentModeParamDesc.value = item.explanatoryCopy
                currentModeParamName.value = item.name

                // With one option, for example, the picker is not toggled, but the name,
                // description and default below are still updated.
                if ((currentPickerData.value?.size ?: 0) > 1) {
                    isShowPicker.value = !isShowPicker.value
                }
                // Unlike the aggregate branch, which stores an index, this stores the item's
                // current value converted to Int.
                list1DefaultValue.value = item.value.toInt()
                //如果弹出来的数据集个数<=1个,点击item不会弹出picker view
                LogHelper.loge("list1DefaultValue ====== ${list1DefaultValue.value}   currentModeParamName ====${currentModeParamName.value}")
            }
        }
    }
}
