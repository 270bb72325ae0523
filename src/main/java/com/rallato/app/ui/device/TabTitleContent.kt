/*
 * Renders a tab's title as 10sp text in a theme colour, and unlike the icon it never changes with
 * the selected route.
 */
package com.rallato.app.ui.device

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

import com.rallato.app.model.CloakroomTab
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.AppTheme

private class TabTitleContent(
    private val tab: CloakroomTab,
) {

    @Composable
    operator fun invoke() {
        Text(
            text = tab.title,
            color = AppTheme.getColor(JIColor.BlackDesc60()),
            fontSize = 10.sp
        )
    }
}
