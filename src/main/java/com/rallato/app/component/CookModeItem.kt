/*
 * Draws a 60 dp tappable settings row with a mode name on the left, then its value label and an 18
 * dp right arrow. The value label's colour depends on its text and on isShowNotice.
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
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.RustColors

@Composable
fun CookModeItem(modeName: String, modeValueLabel: String, onItemClick: () -> Unit, isShowNotice: Boolean = false) {
    // The remembered interaction source, together with indication = null, keeps the row tappable
    // without any press ripple.
    val interactionSource = remember { MutableInteractionSource() }
    Row(
        modifier = Modifier
            .height(60.dp)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = { onItemClick() }
            ),
        verticalAlignment = Alignment.CenterVertically,

    ) {
        // weight(1f) lets the name take all spare width, which pushes the value label and the
        // arrow to the row's end.
        Text(text = modeName, modifier = Modifier.weight(1f), fontSize = 15.sp)
        Text(
            text = modeValueLabel,
            modifier = Modifier.padding(end = 8.dp),
            color = if (modeValueLabel.contains("未选择") || modeValueLabel.contains("高于")) {
                // This is a substring match, so any label containing "未选择" or "高于" gets the faint
                // tip colour, and isShowNotice is then ignored.
                RustColors.toComposeColor(JIColor.BlackTip20())
            } else {
                // For other labels, isShowNotice picks the orange alert colour and otherwise plain
                // black.
                if (isShowNotice) RustColors.toComposeColor(JIColor.OrangeAlertTextFF7F2F()) else Color.Black
            },
            style = MaterialTheme.typography.body1
        )
        Icon(
            painter = painterResource(id = R.drawable.ic_more_right),
            contentDescription = "Arrow",
            modifier = Modifier.let {
                // let returns this sized modifier, so the icon is drawn at 18 dp.
                it.size(18.dp)
            }
        )
    }
}
