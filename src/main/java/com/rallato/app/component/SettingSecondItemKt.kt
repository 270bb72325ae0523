/*
 * Draws a 60 dp tall, full-width settings row with a label on the left and an icon on the right,
 * optionally preceded by a grey value text. The whole row is one click target with no ripple. The
 * enable flag only matters when imageText is given: it hides the icon but keeps the text and the
 * click handling.
 */
package com.rallato.app.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment.Companion.CenterVertically
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.AppColors

@Composable
fun SettingSecondItem(
    text: String,
    imageRes: Int,
    imageText: String? = null,
    enable: Boolean = true,
    onClick: () -> Unit
) {
    // Passing indication = null with a remembered interaction source makes the row clickable with
    // no pressed-state visual. The remember call keeps the same source across recompositions.
    Row(
        verticalAlignment = CenterVertically,
        modifier = Modifier
            .fillMaxWidth()
            .height(60.dp)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null
            ) {
                onClick()
            }
    ) {
        Text(
            text = text,
            fontWeight = FontWeight.Medium,
            style = TextStyle(fontSize = 15.sp),
        )
        // The weighted spacer takes all the width left over by the label, pushing the trailing
        // text and icon flush against the end of the row.
        Spacer(
            modifier = Modifier.weight(1f)
        )
        if (imageText != null) {
            Row(
                verticalAlignment = CenterVertically,
                modifier = Modifier.padding(start = 8.dp)
            ) {
                Text(
                    text = imageText,
                    color = AppColors.color(JIColor.BlackDesc40()),
                    style = TextStyle(fontSize = 15.sp)
                )
                Spacer(
                    modifier = Modifier.width(4.dp)
                )
                // When enable is false, only the icon is dropped; tapping the row still calls
                // onClick.
                if (enable) {
                    Image(
                        painter = painterResource(id = imageRes), contentDescription = null,
                        modifier = Modifier.size(18.dp)
                    )
                }
            }
        } else {
            // Without imageText, the icon is always shown whatever enable is set to.
            Image(
                painter = painterResource(id = imageRes), contentDescription = null,
                modifier = Modifier.size(18.dp)
            )
        }
    }
}
