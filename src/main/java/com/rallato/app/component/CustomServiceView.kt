/*
 * Draws a support card: an 88 dp tall rounded panel holding a circular avatar, a title and hint
 * text, and a button. Tapping the button opens a mini-program page and logs an analytics event.
 * The composable takes no parameters, so its text, image and target page are fixed. Colours come
 * from RustColors lookups of JIColor values.
 */
package com.rallato.app.component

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
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.MobAgent
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.RustColors

@Composable
fun CustomServiceView() {
    // The content alignment does not affect the Row, because the Row sets its own Center alignment
    // through align.
    Box(
        Modifier
            .fillMaxWidth()
            .height(88.dp)
            .background(RustColors.color(JIColor.GreenBackE9F3EF()), shape = RoundedCornerShape(12.dp))
        ,
        contentAlignment = Alignment.TopStart
    ) {
        Row(modifier = Modifier
            .align(Alignment.Center)
            .padding(horizontal = 14.dp)) {
            Box(
                Modifier
                    .size(48.dp)
                    .background(Color.White, CircleShape),
                contentAlignment = Alignment.Center
            ) {
                // The 48 dp image fills the white circle, but nothing clips it to CircleShape, so
                // the image file's own shape decides the outline. The empty content description
                // gives accessibility services no label for the image.
                AsyncImage(
                    "https://static.example/files/20240715/png/steward-avatar-x4.png",
                    "",
                    modifier = Modifier
                        .size(48.dp),
                )
            }

            Spacer(modifier = Modifier.width(10.dp))
            Column {
                Text(
                    "示例专属管家",
                    fontSize = 15.sp,
                    fontWeight = FontWeight.W500,
                )

                Spacer(Modifier.height(4.dp))
                Text(
                    "如有疑问请添加服务管家。",
                    fontSize = 12.sp,
                    color = RustColors.color(JIColor.BlackDesc40()),
                )

            }

            // This spacer takes a 0.2 fraction of the width the Row offers it. That pushes the
            // button right by an amount that depends on screen width, not by a fixed gap.
            Spacer(Modifier.fillMaxWidth(0.2f))
            // The page path and the event name are fixed strings. The open call comes before the
            // event is logged, and the button is fixed at 70 by 32 dp.
            MainButton(
                onClick = {
                    AppHelper.openMP("/pages/wecome/after-sales-qrcode")
                    MobAgent.onEvent("RALLATO_APP_MINE_WXGZH")
                },
                name = "添加管家",
                fontSize = 12.sp,
                roundCorner = 6.dp,
                color = RustColors.color(JIColor.GreenButton64AD92()),
                modifier = Modifier
                    .size(70.dp, 32.dp)
                    .align(Alignment.CenterVertically)
            )
        }

    }
}
