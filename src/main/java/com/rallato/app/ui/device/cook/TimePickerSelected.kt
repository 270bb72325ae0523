/*
 * Handles a time pick. It stores the picked value in selectedTimePickerKV via setPickerKvItem,
 * then calls openPath with the mode index and both selected pickers under the key runTime.
 */
package com.rallato.app.ui.device.cook

import androidx.compose.runtime.MutableState
import com.rallato.app.models.PickerKV
import kotlin.jvm.internal.Ref

/**
 * 时间选择回调
 */
internal class TimePickerSelected(
    private val selectedTimePickerKV: MutableState<PickerKV>,
    private val selectedModeIndex: Ref.ObjectRef<MutableState<Int>>,
    private val selectedTempPickerKV: MutableState<PickerKV>
) : (PickerKV) -> Unit {
    override fun invoke(it: PickerKV) {
        // openPath receives the state, not the argument, so storing must come before the call for
        // it to see the new time.
        CookDetailActivity.setPickerKvItem(selectedTimePickerKV, it)
        CookDetailActivity.openPath(
            selectedModeIndex,
            selectedTempPickerKV,
            selectedTimePickerKV,
            "runTime"
        )
    }
}
