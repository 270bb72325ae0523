/*
 * Handles a picked run time with the same steps as RunTimeChangedHandler: the entry becomes the
 * selected time, then openPath runs tagged "runTime".
 */
package com.rallato.app.ui.device.cook

import androidx.compose.runtime.MutableState
import com.rallato.app.models.PickerKV
import kotlin.jvm.internal.Ref

class RunTimePickedHandler(
    private val selectedTimePickerKV: MutableState<PickerKV?>,
    private val selectedModeIndex: Ref.ObjectRef<MutableState<Int>>,
    private val selectedTempPickerKV: MutableState<PickerKV?>
) : (PickerKV) -> Unit {
    override fun invoke(it: PickerKV) {
        CookDetailActivity.setPickerKvItem(selectedTimePickerKV, it)
        // Called after the store so openPath sees the new time.
        CookDetailActivity.openPath(selectedModeIndex, selectedTempPickerKV, selectedTimePickerKV, "runTime")
    }
}
