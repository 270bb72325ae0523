/*
 * Renders a confirmation sheet for starting or stopping a device mode. It has a white sheet with
 * rounded top corners, a title, a cancel circle beside a confirm button and, only when isStart is
 * false, a checkbox row labelled "don't prompt next time, run the program directly". The checkbox
 * state lives locally in the composable and is handed to onConfirm when the user confirms, while
 * cancelling reports nothing.
 */
package com.rallato.app.component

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
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.rallato.app.R
import com.rallato.app.ui.theme.AppColor

/**
 * When isStart is true, the sheet shows the stop title and hides the checkbox; when it is false,
 * it shows the start title and the checkbox.
 */
@Composable
fun ConfirmDialogContent(
    deviceMode: String,
    deviceId: String,
    isStart: Boolean,
    onConfirm: (Boolean) -> Unit,
    onCancel: () -> Unit
) {
    // The state is remembered across recompositions with no key, so a change in isStart keeps the
    // current value. While the checkbox row is hidden, nothing can toggle it.
    var isChecked by remember { mutableStateOf(false) }
    
    // Only the top corners are rounded, so the sheet is square along its bottom edge.
    Column(
        modifier = Modifier
            .background(
                color = Color.White,
                shape = RoundedCornerShape(
                    topStart = 16.dp,
                    topEnd = 16.dp,
                    bottomStart = 0.dp,
                    bottomEnd = 0.dp
                )
            )
    ){
        // When isStart is true, the title reads "about to stop" followed by the mode; otherwise it
        // reads "about to start" followed by the mode.
        Text(
            text = if (isStart) "即将停止 $deviceMode" else "即将启动 $deviceMode",
            textAlign = TextAlign.Center,
            fontWeight = FontWeight.W500,
            style = TextStyle(fontSize = 15.sp),
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 24.dp)
        )

        Spacer(modifier = Modifier.height(16.dp))
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
        ){
            // The cancel circle is a fixed 48dp, and the confirm button takes the remaining width
            // through weight(1f). That width is the row width minus 32dp of padding, the 48dp
            // circle and the 10dp gap.
            Box(
                modifier = Modifier
                    .size(48.dp)
                    .background(AppColor.BlackP5.color, CircleShape)
                    .noRippleClickable { onCancel() },
                contentAlignment = Alignment.Center
            ){
                Icon(
                    painter = painterResource(R.drawable.close_back),
                    contentDescription = "Back",
                    modifier = Modifier.size(24.dp)
                )
            }

            Spacer(modifier = Modifier.width(10.dp))

            // isChecked is read when the click happens, so the callback gets the latest toggle
            // rather than the value from the first composition.
            MainButton(
                modifier = Modifier.weight(1f),
                name = "确认",
                roundCorner = 24.dp,
                onClick = { onConfirm(isChecked) },
            )

        }

        Spacer(modifier = Modifier.height(20.dp))

        if (!isStart){
            // Padding comes before background, so the green fill is inset. Of the 80dp height,
            // 32dp is bottom padding, which leaves a 48dp tall box that is 40dp narrower than the
            // sheet.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(80.dp)
                    .padding(start = 20.dp, end = 20.dp, bottom = 32.dp)
                    .background(
                        color = AppColor.GreenF3F9F7.color,
                        shape = RoundedCornerShape(16.dp)
                    )
            ){
                // Only the 18dp icon toggles isChecked; the label beside it has no click handler.
                Row(
                    modifier = Modifier
                        .align(Alignment.CenterStart)
                        .padding(start = 16.dp)
                ) {
                    // 使用自定义选中/未选中图标
                    Image(
                        painter = painterResource(
                            if (isChecked) R.drawable.ic_single_checked
                            else R.drawable.ic_single_uncheck
                        ),
                        contentDescription = "",
                        modifier = Modifier
                            .size(18.dp)
                            .noRippleClickable{ isChecked = !isChecked }
                    )
                    
                    Spacer(modifier = Modifier.width(10.dp))
                    
                    Text(
                        text = "下次不再提示，直接运行程序",
                        color = AppColor.BlackP50.color,
                        fontSize = 12.sp
                    )
                }
            }
        }
    }
}
