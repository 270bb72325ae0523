/*
 * Draws the custom-modes section title in 14 sp, then the activity's add bar, passing sheetToggle
 * to the bar unchanged.
 */
package com.rallato.app.ui.device.cook

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal class CustomModeItemContent(
    private val activity: CookModeListActivity,
    private val sheetToggle: () -> Unit,
) {
    @Composable
    operator fun invoke() {
            Text(
                "自定义模式",
                Modifier.padding(start = 24.dp, top = 20.dp),
                fontSize = 14.sp,
            )
            // Takes no index, so the caller decides where and how often this block appears.
            activity.PersonalAddBar(
                sheetToggle,
            )
    }
}
