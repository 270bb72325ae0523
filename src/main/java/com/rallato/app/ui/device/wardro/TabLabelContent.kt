/*
 * Draws a tab's name in 10sp text, colored JIColor.BlackTip20 when selectedCount is zero and
 * JIColor.BlackDesc60 otherwise, converted through RustColors.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.sp

import com.rallato.app.model.BottomBarModel
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.RustColors

@Composable
fun TabLabelContent(
    tab: BottomBarModel,
    selectedCount: MutableState<Int>,
) {
    Text(
        text = tab.name,
        color = RustColors.toComposeColor(
            if (selectedCount.value == 0) JIColor.BlackTip20() else JIColor.BlackDesc60()
        ),
        fontSize = 10.sp,
    )
}
