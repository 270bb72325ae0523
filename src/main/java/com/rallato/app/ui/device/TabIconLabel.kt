/*
 * Composable body that draws a tab's 24 dp icon. It picks the selected or unselected drawable by
 * comparing the tab's route with the shared current route value, and uses the tab title as the
 * content description. The change flags and the composer decide whether the body runs or is
 * skipped, and trace events bracket the drawing while tracing is active.
 */
package com.rallato.app.ui.device

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.rallato.app.model.FilterTab
import kotlin.jvm.functions.Function2

internal class TabIconLabel(
    private val tab: FilterTab,
    private val currentRoute: MutableState<String>,
) : Function2<Composer, Int, Unit> {
    override fun invoke(outer_Row: Composer, outer_int: Int) {
        // The body is skipped only when the masked flags equal 0x2 and the composer reports
        // skipping. For example, flags 0x2 with skipping true jump to the group end, while flags
        // 0x2 with skipping false still compose.
        if (outer_int and 0xb != 0x2 || !outer_Row.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -1991871318,
                    outer_int,
                    -1,
                    "com.rallato.app.ui.device.CloakFilterResultActivity.FilterResultContent.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (CloakFilterResultActivity.kt:347)"
                )
            }
            Image(
                modifier = Modifier
                    .padding(top = 10.dp, bottom = 4.dp)
                    .size(24.dp),
                painter = painterResource(
                    if (tab.route == CloakFilterResultActivity.readTextAlt(currentRoute))
                        tab.selectedIcon else
                        tab.unselectedIcon
                ),
                contentDescription = tab.title,
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            outer_Row.skipToGroupEnd()
        }
    }
}
