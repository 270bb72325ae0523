/*
 * Handles a temperature picker selection. It stores the picked entry in the selected temperature
 * state, then recomputes the label and title from the mode index and both selections, tagged with
 * runTemperature.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState

import com.rallato.app.models.PickerKV

import kotlin.jvm.internal.g0_2

class TempPickerSelectListener(
    private val selectedTempPickerKV: MutableState<PickerKV?>,
    private val selectedModeIndex: g0_2,
    private val selectedTimePickerKV: MutableState<PickerKV?>
) : (PickerKV) -> Unit {
    override fun invoke(it: PickerKV) {
        CookDetailActivity.applySelectedPicker(selectedTempPickerKV, it)
        CookDetailActivity.applyLabelAndTitle(
            selectedModeIndex,
            selectedTempPickerKV,
            selectedTimePickerKV,
            "runTemperature"
        )
    }
}
