/*
 * Copies the first-stage time options into the shared picker list, then opens the single picker
 * preselected on the current time; it mirrors FirstStagePickerCommit but sets picker index 1.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState
import com.rallato.app.model.PickerKVFactory
import com.rallato.app.models.PickerKV
import java.util.Optional
import kotlin.jvm.internal.Ref

class TimeStagePickerCommit(
    private val onValueChange: (Boolean) -> Unit,
    private val pickerDataIndex: Ref.ObjectRef<MutableState<Int>>,
    private val modeIdOne: MutableState<String>,
    private val firstStageTimePickerData: MutableState<List<PickerKV>>,
    private val currentPickerData: MutableState<List<PickerKV>>,
    private val modeOneTime: MutableState<String>,
    private val selectedPickerKV: MutableState<PickerKV?>,
    private val isShowSinglePicker: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // Without a chosen mode (empty or "0" id) it returns before touching any state.
        if (modeIdOne.value.isEmpty() || modeIdOne.value == "0") {
            return
        }

        // 提交第一阶段数据
        currentPickerData.value = firstStageTimePickerData.value
        onValueChange(false)

        pickerDataIndex.element.value = 1 // 切换到时间选择器
        // modeOneTime goes in both as text and as a Long, so it must be a whole number: "30" gives
        // "30" and 30L.
        selectedPickerKV.value = PickerKVFactory.createPickerKV(
            modeOneTime.value, modeOneTime.value.toLong(), Optional.empty<String>()
        )
        isShowSinglePicker.value = true
    }
}
