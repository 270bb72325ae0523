package com.rallato.app.component.washdetail

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.rallato.app.R.drawable
import com.rallato.app.component.debounceClickable
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.DeviceItemModel
import com.rallato.app.models.JIColor
import com.rallato.app.models.PickerKV
import com.rallato.app.ui.theme.RustColors
import com.rallato.app.viewmodel.DeviceViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// One parameter row: a switch for on/off parameters, a picker entry for the others. The picker
// fields are written through the delegates, and a switch change is sent for deviceId.
@Composable
fun ItemRowContent(
    item: DeviceItemModel,
    isWorking: Boolean,
    coroutineScope: CoroutineScope,
    model: DeviceViewModel,
    deviceId: String,
    isShowPickerDelegate: MutableState<Boolean>,
    currentPickerDataDelegate: MutableState<List<PickerKV>?>,
    switchDefaultValueDelegate: MutableState<Int>,
    currentModeParamNameDelegate: MutableState<String>,
    showLableDelegate: MutableState<String>
) {
    // The model keeps the value as an untyped state; it holds the parameter's Long value.
    @Suppress("UNCHECKED_CAST")
    val value = item.value as MutableState<Long>
    Column {
        // Card: full width, 80 dp tall, white at 0.8 alpha, 16 dp corners. Name and description are
        // placed inside it.
        Box(
            Modifier
                .fillMaxWidth()
                .height(80.dp)
                .background(Color.White.copy(alpha = 0.8f), RoundedCornerShape(16.dp))
        ) {
            Text(item.name, Modifier.padding(start = 20.dp, top = 20.dp), fontSize = 15.sp, fontWeight = FontWeight.W500)
            // The description uses the ellipsis overflow and is anchored at bottomStart. A long text
            // is cut instead of running into the control at centerEnd.
            Text(
                item.desc,
                Modifier
                    .padding(start = 20.dp, bottom = 20.dp)
                    .widthIn(1.dp, 200.dp)
                    .align(Alignment.BottomStart),
                color = RustColors.colorOf(JIColor.BlackDesc40()),
                fontSize = 12.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            // Only "alternative" items are on/off switches. Every other type opens the picker.
            if (item.type == "alternative") {
                // While working, the switch is replaced by read-only text: the on text when the
                // value is 1, otherwise the off text.
                if (isWorking) {
                    Text(
                        if (value.value == 1L) "已开启" else "未开启",
                        Modifier
                            .align(Alignment.CenterEnd)
                            .padding(end = 20.dp),
                        color = Color.Black,
                        fontSize = 15.sp
                    )
                } else {
                    // The value is stored as 1 or 0 before the request is launched, so the switch
                    // shows the new state at once. The request sends that value as "1" or "0".
                    Switch(
                        value.value == 1L,
                        { enable ->
                            value.value = if (enable) 1L else 0L
                            LogHelper.loge("ls ===== = " + item.value + " " + enable)
                            // The request runs on coroutineScope. The callback returns without
                            // waiting for it, and a failure does not reset the value.
                            coroutineScope.launch {
                                model.sendFunc(deviceId, item.code, "${value.value.toLong()}")
                            }
                        },
                        Modifier
                            .padding(end = 20.dp)
                            .align(Alignment.CenterEnd)
                    )
                }
            } else {
                // The click only fills the picker while not working. A tap during work changes no
                // state.
                Row(
                    Modifier
                        .align(Alignment.CenterEnd)
                        .padding(end = 20.dp)
                        .debounceClickable {
                            if (!isWorking) {
                                isShowPickerDelegate.value = true
                                // The picker receives the option list, the current value as an
                                // Int, and the item name. The value is a Long, so toInt() keeps
                                // only its low 32 bits.
                                currentPickerDataDelegate.value = item.optionalValueList
                                switchDefaultValueDelegate.value = value.value.toInt()
                                currentModeParamNameDelegate.value = item.name
                            }
                        }
                ) {
                    // The label comes from showLableDelegate, so every non-switch row shows the same
                    // text.
                    Text(showLableDelegate.value)
                    Spacer(Modifier.width(6.dp))
                    // The arrow is drawn only when the row can be tapped, which is when not working.
                    if (!isWorking) {
                        Image(
                            painterResource(drawable.ic_more_right),
                            "",
                            Modifier
                                .size(18.dp)
                                .align(Alignment.CenterVertically)
                        )
                    }
                }
            }
        }
        Spacer(Modifier.height(12.dp))
    }
}
