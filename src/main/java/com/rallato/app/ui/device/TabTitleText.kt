/*
 * Composable body that draws a tab's title as 10 sp text in the theme color for
 * JIColor.BlackDesc60. It follows the same skip and trace pattern as the icon body.
 */
package com.rallato.app.ui.device

import androidx.compose.material.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.unit.sp
import com.rallato.app.models.JIColor
import com.rallato.app.model.FilterTab
import com.rallato.app.ui.theme.AppTheme
import kotlin.jvm.functions.Function2

internal class TabTitleText(
    private val tab: FilterTab,
) : Function2<Composer, Int, Unit> {
    override fun invoke(outer_Row: Composer, outer_int: Int) {
        // It composes unless the masked flags equal 0x2 while the composer is skipping; in that
        // case it jumps to the group end.
        if (outer_int and 0xb != 0x2 || !outer_Row.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    540920749,
                    outer_int,
                    -1,
                    "com.rallato.app.ui.device.CloakFilterResultActivity.FilterResultContent.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (CloakFilterResultActivity.kt:361)"
                )
            }
            // The text depends only on the tab and not on the current route, so selecting a tab
            // does not change the title's color.
            Text(
                text = tab.title,
                color = AppTheme.colorOf(
                    JIColor.BlackDesc60()
                ),
                fontSize = 10.sp
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            outer_Row.skipToGroupEnd()
        }
    }
}
