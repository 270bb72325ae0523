/*
 * Handles a picked run temperature by storing it as the selected temperature and passing both
 * selections to openPath tagged "runTemperature".
 */
package com.rallato.app.ui.device.cook

import androidx.compose.runtime.MutableState
import com.rallato.app.models.PickerKV
import kotlin.jvm.internal.Ref

class RunTemperaturePickedHandler(
    private val selectedTempPickerKV: MutableState<PickerKV?>,
    private val selectedModeIndex: Ref.ObjectRef<MutableState<Int>>,
    private val selectedTimePickerKV: MutableState<PickerKV?>
) : (PickerKV) -> Unit {
    override fun invoke(it: PickerKV) {
        // Stored first so openPath reads the new temperature.
        CookDetailActivity.setPickerKvValue(selectedTempPickerKV, it)
        CookDetailActivity.openPath(selectedModeIndex, selectedTempPickerKV, selectedTimePickerKV, "runTemperature")
    }
}
