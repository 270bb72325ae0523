/*
 * Applies the picker's selection when the user confirms. The selected label is written into one of
 * four stage fields chosen by the picker index, the stage-temperature notice is recomputed, true
 * goes to the change callback, and the picker is hidden. The index is read through the Ref when
 * the button is clicked, so it reflects whichever field opened the picker.
 */
package com.rallato.app.ui.device.cook

import androidx.compose.runtime.MutableState

import com.rallato.app.models.PickerKV

import kotlin.jvm.internal.Ref

class PickerConfirmAction(private val pickerDataIndex: Ref.ObjectRef<MutableState<Int>>,
                          private val onValueChange: (Boolean) -> Unit,
                          private val selectedPickerKV: MutableState<PickerKV>,
                          private val modeOneTemp: MutableState<String>,
                          private val modeOneTime: MutableState<String>,
                          private val modeTwoTemp: MutableState<String>,
                          private val modeTwoTime: MutableState<String>,
                          private val isShowNotice: MutableState<Boolean>,
                          private val isShowSinglePicker: MutableState<Boolean>): () -> Unit {
    override fun invoke() {
        // The picker index tells which stage field receives the picked label
        when (pickerDataIndex.element.value) {
            0 -> modeOneTemp.value = selectedPickerKV.value.label
            1 -> modeOneTime.value = selectedPickerKV.value.label
            2 -> modeTwoTemp.value = selectedPickerKV.value.label
            3 -> modeTwoTime.value = selectedPickerKV.value.label
        }
        // Warn when stage one is hotter than stage two; unparsable temperatures hide the notice
        try {
            // With stage one "180" and stage two "160", 180 > 160, so the notice shows. An empty
            // stage-two field makes parseInt throw, which lands in the catch.
            isShowNotice.value =
                Integer.parseInt(modeOneTemp.value) > Integer.parseInt(modeTwoTemp.value)
        } catch (e: Exception){
            isShowNotice.value = false
        }
        onValueChange.invoke(true)
        isShowSinglePicker.value = false
    }
}
