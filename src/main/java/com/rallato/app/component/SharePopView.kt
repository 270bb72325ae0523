/*
 * Shows a rounded white card offering a shared device, with a title and description on the left, a
 * 64dp image on the right and two fixed-width buttons below. The card keeps no state; each button
 * passes a fixed index to the caller's onClick, which decides what happens.
 */
package com.rallato.app.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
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
import coil3.compose.AsyncImage
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.RustColors

/**
 * onClick gets 0 from the first button and 1 from the second, and no other index. imgUrl is the
 * model for Coil's AsyncImage, so the image loads asynchronously and its slot may stay empty until
 * loading ends.
 */
@Composable
fun SharePopView(title:String,content:String,imgUrl:String,onClick: (index:Int)->Unit){
    // The 110dp top padding comes before the background, so it pushes the card down inside its
    // container rather than making it taller.
    Box(modifier = Modifier.padding(horizontal = 20.dp).padding(top = 110.dp)
        .background(Color.White.copy(alpha = 1f), RoundedCornerShape(18.dp))){
        Column(modifier = Modifier.padding(20.dp)){
            Row(modifier = Modifier.fillMaxWidth()){
                Column(
                    horizontalAlignment = Alignment.Start,
                    verticalArrangement = Arrangement.Top
                ) {
                    // offset moves the title 4dp left only when it is drawn, so the layout and the
                    // description below keep their positions.
                    Text(text = title, fontSize = 16.sp, modifier = Modifier.offset(x = -4.dp),fontWeight =  FontWeight.W500)
                    Spacer(
                        modifier = Modifier.height(6.dp)
                    )
                    Text(text = content, color = RustColors.color(JIColor.BlackDesc40()), fontSize = 12.sp,fontWeight =  FontWeight.W400
                    )
                }
                // This is the Row's only weighted child, so it takes all width left after the text
                // column and image are measured, which pushes the image to the right edge.
                Spacer(modifier = Modifier.weight(0.3f))
                AsyncImage(
                    model = imgUrl,
                    contentDescription = "设备分享图",
                    modifier = Modifier.size(64.dp)
                )

            }
            Spacer(modifier = Modifier.height(10.dp))
            Row(
                modifier = Modifier.align(Alignment.Start),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top
            ) {
                // Reports index 0 and uses a neutral fill with black text, unlike the green second
                // button.
                MainButton(
                    modifier = Modifier.width(88.dp),
                    name = "忽略",
                    height = 36.dp,
                    color = RustColors.color(JIColor.BlackBack3()),
                    textColor = Color.Black,
                    roundCorner = 8.dp,
                    onClick = {
                        onClick(0)
                    }
                )
                Spacer(modifier = Modifier.width(10.dp))
                MainButton(
                    modifier = Modifier.width(88.dp),
                    name = "接受设备",
                    height = 36.dp,
                    color = RustColors.color(JIColor.GreenButton64AD92()),
                    textColor = Color.White,
                    roundCorner = 8.dp,
                    onClick = {
                        onClick(1)
                    }
                )
            }
        }
    }
}
