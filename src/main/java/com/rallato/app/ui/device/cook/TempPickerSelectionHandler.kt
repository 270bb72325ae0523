/*
 * Handles a chosen temperature entry by storing it in selectedTempPickerKV, then calling openPath
 * with the mode index, both picker selections and the key "runTemperature".
 */
package com.rallato.app.ui.device.cook

import androidx.compose.runtime.MutableState
import com.rallato.app.models.PickerKV
import kotlin.jvm.internal.g0_2

class TempPickerSelectionHandler(
    private val selectedTempPickerKV: MutableState<PickerKV?>,
    private val selectedModeIndex: g0_2,
    private val selectedTimePickerKV: MutableState<PickerKV?>,
) : Function1<PickerKV, Unit> {
    override fun invoke(kv: PickerKV) {
        // This store comes first, so the state passed to openPath already holds kv.
        setPickerKvValue(selectedTempPickerKV, kv)
        openPath(
            selectedModeIndex,
            selectedTempPickerKV,
            selectedTimePickerKV,
            "runTemperature"
        )
    }

}
