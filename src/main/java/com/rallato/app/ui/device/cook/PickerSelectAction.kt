/*
 * Stores each item the picker reports as the current selection, and confirming later reads it from
 * there.
 */
package com.rallato.app.ui.device.cook

import androidx.compose.runtime.MutableState

import com.rallato.app.models.PickerKV

class PickerSelectAction(private  val selectedPickerKV: MutableState<PickerKV>): Function1<PickerKV, Unit> {
    override  fun invoke(it: PickerKV) {
        selectedPickerKV.value = it
    }
}
