/*
 * Handles a temperature pick. It stores the picked value in selectedTempPickerKV, then calls
 * openPath with the mode index and both selected pickers under the key runTemperature.
 */
package com.rallato.app.ui.device.cook

import androidx.compose.runtime.MutableState
import com.rallato.app.models.PickerKV
import kotlin.jvm.internal.Ref

/**
 * 温度选择回调
 */
internal class TempPickerSelected(
    private val selectedTempPickerKV: MutableState<PickerKV>,
    private val selectedModeIndex: Ref.ObjectRef<MutableState<Int>>,
    private val selectedTimePickerKV: MutableState<PickerKV>
) : (PickerKV) -> Unit {
    override fun invoke(it: PickerKV) {
        // openPath receives the state, not the argument, so it sees the new temperature only
        // because the value is stored first.
        CookDetailActivity.setPickerKvValue(selectedTempPickerKV, it)
        CookDetailActivity.openPath(
            selectedModeIndex,
            selectedTempPickerKV,
            selectedTimePickerKV,
            "runTemperature"
        )
    }
}
