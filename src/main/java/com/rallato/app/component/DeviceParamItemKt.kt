/*
 * Renders one 72dp-tall settings row with a title on the left. On the right it shows one of three
 * things: a value with an optional arrow, a Switch, or a read-only on/off label. isSwtich picks
 * between the value and switch layouts, and isWorking turns a switch row into plain text. The
 * three callbacks send row taps, switch toggles and tip-icon taps back to the caller, which owns
 * all state.
 */
package com.rallato.app.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.rallato.app.R
import com.rallato.app.ui.theme.ThemeColors2

/**
 * 单个参数项
 */
@Composable
fun DeviceParamItem(
    title: String,
    value: String,
    clickable: Boolean = true,
    valueColor: Color = ThemeColors2.BlackP60.color,
    isSwtich: Boolean = false,
    isAggreagtion: Boolean = false,
    isShowNotice: Boolean = false,
    checked: Boolean = false,
    isWorking: Boolean = false,
    onCheckedChange: (Boolean) -> Unit,
    onNoticeClick: () -> Unit,
    onItemClick: () -> Unit,
) {
    // Row taps show no ripple or highlight because indication is null. The remembered interaction
    // source keeps one instance across recompositions. When clickable is false, or on a switch
    // row, the tap is swallowed and onItemClick is never called.
    Row(
        modifier = Modifier
            .height(72.dp)
            .clickable(
                indication = null,
                interactionSource = remember { MutableInteractionSource() },
            ) {
                // 开关项不响应整行点击
                if (clickable && !isSwtich) {
                    onItemClick()
                }
            },
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the title block all the width that is left over, which pushes the
        // value, arrow or switch against the end edge.
        Row(
            modifier = Modifier.weight(1f),
            verticalAlignment = Alignment.Top,
        ) {
            Text(
                text = title,
                fontSize = 15.sp,
            )
            Spacer(modifier = Modifier.width(6.dp))
            // The tip icon appears only on switch rows, so a value row with isShowNotice set to
            // true still shows no icon.
            if (isSwtich && isShowNotice) {
                val painter: Painter = painterResource(id = R.drawable.ic_tip)
                Image(
                    painter = painter,
                    contentDescription = "",
                    modifier = Modifier
                        .size(24.dp)
                        .noRippleClickable(onClick = {
                            onNoticeClick()
                        })
                )
            }
        }
        if (isSwtich) {
            // While isWorking is true, the switch is replaced by a label, so the state can be read
            // but not changed and onCheckedChange cannot fire from this row.
            if (isWorking) {
                Text(
                    text = if (checked) "已开启" else "未开启",
                    fontSize = 15.sp,
                    color = Color.Black,
                    modifier = Modifier.align(Alignment.CenterVertically),
                )
            } else {
                // The Switch is driven by checked. A toggle only reports the new value, and the
                // thumb moves only after the caller passes the updated checked back in.
                Switch(
                    checked = checked,
                    onCheckedChange = { onCheckedChange(it) },
                    Modifier.padding(start = 8.dp),
                )
            }

        } else {
            Text(
                text = value,
                modifier = Modifier.padding(end = 8.dp),
                color = valueColor,
                style = MaterialTheme.typography.subtitle1
            )
            // The arrow follows clickable, so it marks exactly the value rows that react to a row
            // tap.
            if (clickable) {
                val painter: Painter = painterResource(id = R.drawable.ic_more_right)
                Icon(
                    painter = painter,
                    contentDescription = "Arrow",
                    modifier = Modifier.size(18.dp),
                )
            }
        }
    }
}
