/*
 * Shows a bottom-bar tab's name in 10sp text, colored JIColor.BlackTip20 while selectedClothCount
 * is zero and BlackDesc60 otherwise, both resolved through RustColors.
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
fun TabTitleContent(
    tab: BottomBarModel,
    selectedClothCount: MutableState<Int>
) {
    Text(
        text = tab.name,
        fontSize = 10.sp,
        color = RustColors.getColor(
            if (selectedClothCount.value == 0) JIColor.BlackTip20() else JIColor.BlackDesc60()
        ),
    )
}
