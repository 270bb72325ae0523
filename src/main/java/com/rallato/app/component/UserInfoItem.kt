/*
 * Draws a 72 dp settings row with a title filling the left side. On the right it shows either a
 * Switch or a value text, with an arrow icon when the row is clickable. Taps on the row show no
 * press effect and call onItemClick only when clickable is true. The switch reports changes
 * through onCheckedChange instead.
 */
package com.rallato.app.component

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.rallato.app.R

@Composable
fun UserInfoItem(
    title: String,
    value: String,
    clickable:Boolean = true,
    valueColor: Color = Color.Black,
    isSwtich: Boolean = false,
    checked: Boolean = false,
    onCheckedChange: (Boolean) -> Unit,
    onItemClick: () -> Unit,
) {
    // The clickable modifier is attached even when clickable is false, so taps are still taken but
    // do nothing. The interaction source is remembered so it persists across recompositions.
    Row(
        modifier = Modifier
            .height(72.dp)
            .clickable(
                indication = null,
                interactionSource = remember { MutableInteractionSource() }
            ) { if(clickable) onItemClick() },
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the title all the width the trailing content leaves, pushing the switch
        // or value to the right edge.
        Text(
            modifier = Modifier.weight(1f),
            text = title,
            fontSize = 15.sp
        )
        // When isSwtich is true, value, valueColor and the arrow are not shown. The switch shows
        // the caller's checked flag, so it changes only when the caller passes a new value.
        if (isSwtich) {
            Switch(
                modifier = Modifier
                    .padding(
                        start = 8.dp
                    ),
                checked = checked, onCheckedChange = { onCheckedChange(it) }
            )
        } else {
            Text(
                modifier = Modifier
                    .padding(end = 8.dp),
                text = value,
                style = MaterialTheme.typography.body1,
                color = valueColor
            )
            // The arrow appears only on clickable non-switch rows, marking the rows whose tap
            // calls onItemClick.
            if (clickable) {
                Icon(
                    modifier = Modifier.size(18.dp),
                    painter = painterResource(R.drawable.ic_more_right),
                    contentDescription = "Arrow"
                )
            }
        }
    }
}
