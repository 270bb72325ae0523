/*
 * Draws a full-width, light green rounded banner with the mode name, a green "(已完成)" (completed)
 * label and a white "我知道了" (got it) box at the right end. Only the outer Box handles clicks, so a
 * tap anywhere on the banner, including the white box, calls onItemClick.
 */
package com.rallato.app.component

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.RustColors

@Composable
fun FinishView(
    modeName: String,
    onItemClick: ()-> Unit
){
    // Padding comes before background and clickable, so the fill and the touch area are both inset
    // 24dp from each side. Taps outside the fill do nothing. With a remembered interaction source
    // and a null indication, a tap shows no ripple.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 24.dp)
            .background(
                color = RustColors.getColor(JIColor.GreenBackE9F3EF())
                    .copy(alpha = 0.7f),
                RoundedCornerShape(12.dp)
            )
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null
            ) {
                // The inner white box has no click handler of its own. Its taps land here too.
                onItemClick()
            },
        contentAlignment = Alignment.Center
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 14.dp),
            verticalAlignment = Alignment.CenterVertically
        ){
            Spacer(
                modifier = Modifier.width(8.dp)
            )
            Text(text = modeName, fontSize = 15.sp, color = Color.Black)
            Spacer(
                modifier = Modifier.width(8.dp)
            )
            Text(
                text = "(已完成)",
                fontSize = 15.sp,
                color = RustColors.getColor(JIColor.GreenButton64AD92())
            )
            // This is the only weighted child in the Row, so it takes all the leftover width
            // whatever its fraction. That pushes the white box to the right edge.
            Spacer(
                modifier = Modifier.weight(0.5f)
            )
            // The fixed 64x32dp size keeps the box the same whatever its label, and the text is
            // centred in it.
            Box(
                modifier = Modifier
                    .size(64.dp, (32).dp)
                    .background(Color.White, RoundedCornerShape(6.dp)),
                contentAlignment = Alignment.Center
            ){
                Text(
                    text = "我知道了",
                    fontSize = 12.sp,
                    color = Color.Black
                )
            }
        }
    }
}
