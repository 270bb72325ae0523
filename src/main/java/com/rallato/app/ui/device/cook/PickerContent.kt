/*
 * Draws the body of the single-value picker: a wheel of the current options, then a cancel button
 * and a confirm button. Choices made on the wheel go into the shared selected-item state through
 * PickerSelectAction. Confirm passes that state to PickerConfirmAction, which writes the label
 * into the stage field matching the picker index. Every MutableState comes from the caller, so
 * writes here recompose the surrounding screen, and the caller must set the index and option list
 * before showing the picker.
 */
package com.rallato.app.ui.device.cook

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.rallato.app.component.MainButton
import com.rallato.app.component.MultiPicker
import com.rallato.app.helper.Constans
import com.rallato.app.models.JIColor
import com.rallato.app.models.PickerKV
import com.rallato.app.ui.theme.RustColors

import kotlin.jvm.internal.Ref

/**
 * The index sits inside a Ref, so this object and the confirm action read whatever state it points
 * to when they run.
 */
class PickerContent (private val pickerDataIndex: Ref.ObjectRef<MutableState<Int>>,
                     private  val selectedPickerKV: MutableState<PickerKV>,
                     private val currentPickerData: MutableState<List<PickerKV>>,
                     private val onValueChange: (Boolean) -> Unit,
                     private val isShowSinglePicker: MutableState<Boolean>,
                     private val modeOneTemp: MutableState<String>,
                     private val modeOneTime: MutableState<String>,
                     private val modeTwoTemp: MutableState<String>,
                     private val modeTwoTime: MutableState<String>,
                     private val isShowNotice: MutableState<Boolean>) {
    @Composable
    operator fun invoke() {
        // The top and bottom spacers give the sheet fixed padding of 20dp above the wheel and 40dp
        // below the buttons.
        Spacer(Modifier.height(20.dp))
        Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
            // The wheel receives a fresh mutable copy of the option list on each recomposition.
            // Its selection callback is remembered per selected-item state, so the same handler
            // instance is kept across recompositions.
            MultiPicker(
                selectedPickerKV.value,
                currentPickerData.value!!.toMutableList(),
                remember(selectedPickerKV) { PickerSelectAction(selectedPickerKV) },
                RustColors.toComposeColor(JIColor.BrownBackFAF8F7()),
                // Odd picker indexes hold durations, even ones temperatures
                unit = if ((pickerDataIndex.element.value.toInt() + 2) % 2 > 0) "分钟" else Constans.TEMP_UNIT
            )
        }
        Spacer(Modifier.height(20.dp))
        // The two buttons split the row equally through weight(1f), separated by a 10dp gap.
        Row(Modifier.fillMaxWidth().padding(horizontal = 24.dp)) {
            MainButton(
                Modifier.weight(1f),
                "取消",
                color = RustColors.toComposeColor(JIColor.BlackBack3()),
                textColor = RustColors.toComposeColor(JIColor.Black()),
                onClick = remember(onValueChange, isShowSinglePicker) {
                    // Remembered on its two captured values, so the cancel handler is rebuilt only
                    // when the callback or the visibility state changes.
                    PickerCancelAction(onValueChange, isShowSinglePicker)
                }
            )
            Spacer(Modifier.width(10.dp))
            // The confirm handler is not remembered, so a new instance is built on every
            // recomposition. It captures every stage field it may write.
            MainButton(
                Modifier.weight(1f),
                "确认",
                onClick = PickerConfirmAction(pickerDataIndex, onValueChange, selectedPickerKV, modeOneTemp, modeOneTime, modeTwoTemp, modeTwoTime, isShowNotice, isShowSinglePicker)
            )
        }
        Spacer(Modifier.height(40.dp))
    }
}
