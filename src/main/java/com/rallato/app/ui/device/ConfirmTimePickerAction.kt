/*
 * Opens the single-column picker on the stage-two time list, but only when a second-stage mode is
 * chosen. It swaps the shared picker data, calls onValueChange(false), sets the picker index to 3,
 * preselects the current stage-two time, and shows the picker last, after its data and selection
 * are already in place.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState
import com.rallato.app.model.PickerKVFactory

import java.util.Optional

import kotlin.jvm.internal.Ref

/**
 * 已选择二级模式时，切换到阶段二时间滚轮数据并显示单列滚轮
 */
internal class ConfirmTimePickerAction(
    private val onValueChange: (Boolean) -> Unit,
    private val pickerDataIndex: Ref.ObjectRef<MutableState<Int>>,
    private val modeIdTwo: MutableState<String>,
    private val secondStageTimePickerData: MutableState<List<Any?>>,
    private val currentPickerData: MutableState<List<Any?>>,
    private val modeTwoTime: MutableState<String>,
    private val selectedPickerKV: MutableState<Any?>,
    private val isShowSinglePicker: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // 仅在已选择二级模式时打开时间滚轮
        if (CookModeListActivity.getModeIdTwo(modeIdTwo).isNotEmpty() && CookModeListActivity.getModeIdTwo(modeIdTwo) != "0") {
            CookModeListActivity.setCurrentPickerData(
                currentPickerData,
                CookModeListActivity.getSecondStageTimePickerData(secondStageTimePickerData)
            )// 使用阶段二时间数据
            onValueChange(false)
            pickerDataIndex.element.value = 3
            // 以阶段二当前时间作为选中值
            val s = CookModeListActivity.getModeTwoTime(modeTwoTime)
            // The label and the Long key come from the same text, so toLong needs modeTwoTime to
            // hold digits and throws otherwise.
            CookModeListActivity.setSelectedPickerKV(
                selectedPickerKV,
                PickerKVFactory.createPickerKV(
                    s,
                    CookModeListActivity.getModeTwoTime(modeTwoTime).toLong(),
                    Optional.empty()
                )
            )
            CookModeListActivity.setIsShowSinglePicker(isShowSinglePicker, true)
        }
    }
}
