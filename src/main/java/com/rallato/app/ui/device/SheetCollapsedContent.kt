/*
 * Composable body for the collapsed bottom sheet. Unless composition can skip it, it renders the
 * activity's collapsed mode list with the sheet toggle, inside optional trace events.
 */
package com.rallato.app.ui.device

import androidx.compose.foundation.layout.p1_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

/**
 * BottomSheet 收起状态下的内容。
 */
class SheetCollapsedContent(
    private val activity: CookModeListActivity,
    private val sheetToggle: () -> Unit
) : (p1_2, Composer, Int) -> Unit {
    override fun invoke(sheetCollapsed: p1_2, composer: Composer, changed: Int) {
        // For example, changed of 16 masks to 16, so a skipping composer skips the body and keeps
        // its earlier output. Changed of 0 masks to 0 and runs either way.
        if (changed and 81 != 16 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(866588335, changed, -1, "com.rallato.app.ui.device.CookModeListActivity.CookModeListContent.<anonymous>.<anonymous>.<anonymous> (CookModeListActivity.kt:313)")
            }

            activity.CollapsedModeList(sheetToggle, composer, 64)

            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
