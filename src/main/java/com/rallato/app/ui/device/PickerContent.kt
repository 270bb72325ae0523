/*
 * Draws the sheet body for the single-value picker: a centered KvPicker wheel, then Cancel and
 * Confirm buttons. Scrolling only updates selectedPickerKVState. Confirm copies the selected label
 * into one of four mode states, chosen by pickerDataIndex, and recomputes the temperature notice.
 * Both buttons then report true through onValueChange and hide the picker.
 */
package com.rallato.app.ui.device

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.rallato.app.component.ActionButton
import com.rallato.app.component.KvPicker
import com.rallato.app.helper.Constans
import com.rallato.app.models.JIColor
import com.rallato.app.models.PickerKV
import com.rallato.app.ui.theme.ThemeColors
import kotlin.jvm.internal.Ref

/**
 * The caller owns every state passed in. pickerDataIndex is read through its element at click
 * time, so the button uses whatever index is current when it is pressed.
 */
class PickerContent(
    private val pickerDataIndex: Ref.ObjectRef<MutableState<Int>>,
    private val selectedPickerKVState: MutableState<PickerKV>,
    private val currentPickerDataState: MutableState<List<PickerKV>?>,
    private val onValueChange: (Boolean) -> Unit,
    private val isShowSinglePickerState: MutableState<Boolean>,
    private val dirty: Int,
    private val modeOneTempState: MutableState<String>,
    private val modeOneTimeState: MutableState<String>,
    private val modeTwoTempState: MutableState<String>,
    private val modeTwoTimeState: MutableState<String>,
    private val isShowNoticeState: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke() {
        Spacer(modifier = Modifier.height(20.dp))
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.Center
        ) {
            // currentPickerDataState must hold a list while this draws, or the !! throws. The unit
            // depends on the index: (1+2)%2 = 1 gives minutes, and (2+2)%2 = 0 gives the
            // temperature unit.
            KvPicker.Picker(
                selectedPickerKVState.value,
                currentPickerDataState.value!!.toMutableList(),
                onValueChange = {
                    selectedPickerKVState.value = it
                },
                textColor = ThemeColors.color(JIColor.BrownBackFAF8F7()),
                //奇数下标为时长，偶数下标为温度
                unit = if ((pickerDataIndex.element.value + 2) % 2 > 0)  "分钟" else Constans.TEMP_UNIT,
            )
        }
        Spacer(modifier = Modifier.height(20.dp))

        // Cancel leaves all four mode states untouched. The wheel's pending selection is dropped,
        // and the picker is only closed.
        Row(modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 24.dp)
        ) {
            //取消
            ActionButton.Button(
                modifier = Modifier.weight(1f),
                strSign = "取消",
                inactiveColor = ThemeColors.color(JIColor.BlackBack3()),
                activeColor = ThemeColors.color(JIColor.Black()),
                onClick = {
                    onValueChange(true)
                    isShowSinglePickerState.value = false
                }
            )
            Spacer(modifier = Modifier.width(10.dp))
            //确定
            ActionButton.Button(
                modifier = Modifier.weight(1f),
                strSign = "确认",
                onClick = {
                    when (pickerDataIndex.element.value) {
                        // Index 0 and 2 are the stage-one and stage-two temperatures, and 1 and 3
                        // are their durations. Any other index writes nothing, but the picker
                        // still closes.
                        0 -> {
                            modeOneTempState.value = selectedPickerKVState.value.label
                        }
                        1 -> {
                            modeOneTimeState.value = selectedPickerKVState.value.label
                        }
                        2 -> {
                            modeTwoTempState.value = selectedPickerKVState.value.label
                        }
                        3 -> {
                            modeTwoTimeState.value = selectedPickerKVState.value.label
                        }
                    }
                    try {
                        // The notice shows when stage one is hotter than stage two. For example,
                        // "60" against "50" gives true.
                        isShowNoticeState.value = modeOneTempState.value.toInt() > modeTwoTempState.value.toInt()
                    } catch (e: Exception) {
                        // If either temperature is not an integer string, such as an empty
                        // stage-two value, toInt throws and the notice is cleared.
                        isShowNoticeState.value = false
                    }
                    onValueChange(true)
                    isShowSinglePickerState.value = false
                }
            )
        }
        Spacer(modifier = Modifier.height(40.dp))
    }
}
