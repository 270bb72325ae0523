/*
 * Renders a white rounded card with a title, a grey description and a right-aligned pair of
 * buttons. It reports which button was pressed to the caller through a single Int callback. The
 * caller decides what each index means: 0 comes from the left button and 1 from the right one, and
 * the card itself holds no state.
 */
package com.rallato.app.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.AppColors

@Composable
fun ActionPopView(
    title: String,
    content: String,
    code: String,
    onClick: (Int) -> Unit
) {
    // Padding comes before background, so the 20 dp horizontal inset stays outside the white
    // rounded shape and the card never touches the screen edges.
    Box(
        modifier = Modifier
            .padding(horizontal = 20.dp)
            .background(Color.White.copy(alpha = 1f), RoundedCornerShape(24.dp))
    ) {
        Column(
            modifier = Modifier
                .padding(20.dp)
        ) {
            Text(
                text = title,
                fontSize = 18.sp,
                fontWeight = FontWeight.W500
            )
            Spacer(modifier = Modifier.height(6.dp))
            Text(
                text = content,
                fontSize = 12.sp,
                color = AppColors.color(JIColor.BlackDesc40()),
                fontWeight = FontWeight.W400
            )
            Spacer(modifier = Modifier.height(10.dp))

            // Alignment.End here is the ColumnScope align, so only the button row moves to the
            // right edge while the title and description stay start-aligned.
            Row(
                modifier = Modifier
                    .align(Alignment.End)
            ) {

                // The left button reports index 0 to onClick. Both buttons have a fixed 88 dp
                // width and 36 dp height, so the row is 88 + 10 + 88 = 186 dp wide including the
                // gap.
                MainButton(
                    modifier = Modifier
                        .width(88.dp),
                    name = "忽略",
                    height = 36.dp,
                    color = AppColors.color(JIColor.BlackBack3()),
                    textColor = Color.Black,
                    fontSize = 8.sp,
                    onClick = {
                        onClick(0)
                    }
                )
                Spacer(modifier = Modifier.width(10.dp))
                // The right button, drawn in the green button colour with white text, reports
                // index 1 to onClick.
                MainButton(
                    modifier = Modifier
                        .width(88.dp),
                    name = "启动",
                    height = 36.dp,
                    color = AppColors.color(JIColor.GreenButton64AD92()),
                    textColor = Color.White,
                    fontSize = 8.sp,
                    onClick = {
                        onClick(1)
                    }
                )
            }
        }
    }
}
