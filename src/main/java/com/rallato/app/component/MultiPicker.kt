/*
 * Wraps CommonPicker in a box tall enough for showLine rows of 46 dp, with a rounded highlight bar
 * at the centre and a unit label. The wheel starts at the item whose value matches defaultKV. Each
 * pick is stored locally and passed on to onSelected.
 */
package com.rallato.app.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.rallato.app.models.JIColor
import com.rallato.app.models.PickerKV
import com.rallato.app.ui.theme.RustColors

@Composable
fun MultiPicker(
    defaultKV: PickerKV,
    data: List<PickerKV>,
    onSelected: (PickerKV) -> Unit,
    color: Color = RustColors.toComposeColor(JIColor.GreenBackF3F9F7()),
    centerIndex: Int = 1,
    switchValue: Int = 0,
    showLine: Int = 3,
    unit: String = "",
) {
    var selectItem = remember { mutableStateOf(defaultKV) }
    // This call sits in the composable body, so onSelected receives defaultKV on every
    // recomposition, not only on first display.
    onSelected.invoke(defaultKV)

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 10.dp)
            .height((46 * showLine).dp),
        contentAlignment = Alignment.Center
    ) {
        Box(
            modifier = Modifier.fillMaxWidth().height(50.dp).align(Alignment.Center)
        )
        // Highlight bar behind the centered row
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(46.dp)
                .padding(horizontal = 24.dp)
                .background(color, RoundedCornerShape(12.dp))
                .align(Alignment.Center)
        ) {
        }
        // The Box centres the unit text, and the start and top padding shift it right of and
        // slightly below the middle.
        Text(
            text = unit,
            modifier = Modifier.padding(start = 66.dp, top = 6.dp),
            fontSize = 14.sp,
            color = RustColors.toComposeColor(JIColor.BlackDesc40()),
        )

        // The start index comes from matching on value, not on object identity. With values [10,
        // 20, 30] and a default of 20, sr is 1. If nothing matches, firstOrNull gives null,
        // indexOf returns -1, and start falls back to 0.
        val sr = data.indexOf(data.firstOrNull { it.value == defaultKV.value })
        val start = if (sr > 0) sr else 0

        CommonPicker(
            showLine,
            modifier = Modifier.fillMaxWidth(),
            centerIndex,
            list = data,
            firstIndex = start,
            switchValue = switchValue,
        ) {
            // The local state is updated before the caller is told of the new pick.
            selectItem.value = it
            onSelected(it)
        }
    }
}
