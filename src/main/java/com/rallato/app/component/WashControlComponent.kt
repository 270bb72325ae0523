/*
 * Draws the mode panel of a device page in one of two forms chosen by isFull. The compact form is
 * a rounded bar with the mode name. The full form fills the screen, scrolls, and lists every
 * parameter of the mode with its display value. A tap in either form only calls onFullChange, so
 * the caller keeps the isFull state and switches it.
 */
package com.rallato.app.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.rallato.app.model.DeviceModeClone
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.RustColors

/**
 * Bottom panel of a home device page: a bar with the mode name. A tap calls onFullChange; in full
 * form the panel fills the screen with the mode's description and its parameters (label of the
 * chosen option, or the raw value). A device without a mode (deviceId or modeCode empty) shows nothing.
 */
@Composable
fun WashControlComponent(
    isFull: Boolean,
    deviceId: String,
    modeName: String,
    mode: DeviceModeClone,
    modeCode: String,
    modifier: Modifier = Modifier,
    onFullChange: () -> Unit
) {
    // With no device id or mode code, nothing is composed.
    if (deviceId.isEmpty() || modeCode.isEmpty()) return
    // The order of the modifiers matters: the size comes first, then the background and the click,
    // then the scroll and the top offset in full form, and the inner padding last, so the padding
    // scrolls with the content.
    Column(
        modifier = modifier
            .then(if (isFull) Modifier.fillMaxSize() else Modifier.fillMaxWidth().padding(start = 20.dp, end = 20.dp, bottom = 24.dp))
            .background(RustColors.toComposeColor(JIColor.BlackBack3()), RoundedCornerShape(if (isFull) 0.dp else 20.dp))
            .noRippleClickable(onClick = onFullChange)
            .then(if (isFull) Modifier.verticalScroll(rememberScrollState()).padding(top = 48.dp) else Modifier)
            .padding(horizontal = 20.dp, vertical = 24.dp)
    ) {
        Text(modeName, color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.Medium)
        if (isFull) {
            Text(mode.programDesc, Modifier.padding(top = 8.dp), color = Color.White.copy(alpha = 0.6F), fontSize = 12.sp)
            // All parameter groups are flattened into one list of rows, in group order.
            for (stats in mode.modeStatsList.flatten()) {
                Row(Modifier.fillMaxWidth().padding(top = 16.dp)) {
                    Text(stats.name, Modifier.weight(1F), color = Color.White, fontSize = 14.sp)
                    Text(
                        stats.optionalValueList.firstOrNull { it.value == stats.value }?.label ?: stats.value.toString(),
                        color = Color.White.copy(alpha = 0.6F),
                        fontSize = 14.sp
                    )
                }
            }
        }
    }
}
