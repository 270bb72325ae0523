/*
 * Draws the current function's name, its predicted minutes and its description as one column,
 * reading only the two parameters and keeping no state. The minutes line depends on isWorking, and
 * the description sits in a rounded tinted box.
 */
package com.rallato.app.component.washdetail

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.rallato.app.model.DeviceFuncItemClone
import com.rallato.app.ui.theme.ThemeColors

// Header of the parameter sheet: title, remaining minutes and description of the current function.
@Composable
fun CurrentFuncHeaderItem(isWorking: Boolean, currentFunc: DeviceFuncItemClone) {
    // Children of the Column start at the left edge, so the title and minutes each set their own
    // horizontal centering.
    Column {
        Spacer(Modifier.height(30.dp))
        Text(
            currentFunc.name,
            Modifier.align(Alignment.CenterHorizontally),
            color = Color.Black,
            fontSize = 18.sp,
            fontWeight = FontWeight.W500
        )
        Spacer(Modifier.height(10.dp))
        // While working, the minutes line is skipped, so the 10 dp and 20 dp spacers meet and
        // leave a 30 dp gap.
        if (!isWorking) {
            // A predictExecTime of 0 is shown as "--", so it reads "--分钟". A value of 45 reads
            // "45分钟".
            Text(
                (if (currentFunc.predictExecTime == 0L) "--" else "${currentFunc.predictExecTime}") + "分钟",
                Modifier.align(Alignment.CenterHorizontally),
                color = ThemeColors.BlackP50.color,
                fontSize = 14.sp
            )
        }
        Spacer(Modifier.height(20.dp))
        // The box is at least 64 dp and at most 128 dp tall, whatever the length of the
        // description.
        Box(
            Modifier
                .fillMaxWidth()
                .heightIn(64.dp, 128.dp)
                .background(ThemeColors.BlackP3.color, RoundedCornerShape(12.dp))
        ) {
            // With 16 dp padding on every side, the text gets at most 96 dp of the 128 dp maximum,
            // and longer text is clipped.
            Text(currentFunc.desc, Modifier.padding(16.dp), color = ThemeColors.BlackP50.color, fontSize = 14.sp)
        }
        Spacer(Modifier.height(20.dp))
    }
}
