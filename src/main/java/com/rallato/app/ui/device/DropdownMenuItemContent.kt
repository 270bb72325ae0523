/*
 * Draws one dropdown menu row as a composable lambda that takes RowScope, Composer and change
 * flags. The row holds an icon taken from menuIcon at index, sized 20 dp square, then a 12 dp gap
 * and the item text. The same index that labels the item picks the icon, so menuIcon must have an
 * entry at that index or the lookup throws.
 */
package com.rallato.app.ui.device

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

// 自定义菜单项
class DropdownMenuItemContent(
    private val menuIcon: MutableList<Int>,
    private val index: Int,
    private val item: String
) : (RowScope, Composer, Int) -> Unit {
    override fun invoke(
        row: RowScope,
        composer: Composer,
        changed: Int
    ) {
        // The row is composed only when the change flags differ from the skippable pattern or the
        // composer is not skipping. Otherwise the else branch skips to the end of the group, and
        // the previously composed row is kept.
        if ((changed and 0b1010001) != 0b10000 || !composer.skipping) {
            if (isTraceInProgress()) {
                // Trace start and end are each guarded by isTraceInProgress, so the trace events
                // are emitted only while tracing is active.
                traceEventStart(
                    -1936649021,
                    changed,
                    -1,
                    "com.rallato.app.ui.device.WashModeListActivity.WashModeContent.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (WashModeListActivity.kt:1491)"
                )
            }
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
                content = {
                    Icon(
                        painter = painterResource(
                            id = menuIcon.get(
                                index
                            )
                        ),
                        contentDescription = "icon",
                        modifier = Modifier.size(
                            size = 20.dp
                        )
                    )
                    Spacer(modifier = Modifier.width(12.dp))
                    Text(text = item)
                })
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
