/*
 * Supplies the collapsed sheet row, showing the activity's personal add bar that uses the same
 * toggle callback.
 */
package com.rallato.app.ui.device.cook

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

fun SheetCollapsedContent(
    activity: CookModeListActivity,
    sheetToggle: () -> Unit,
): @Composable RowScope.() -> Unit {
    return {
        activity.PersonalAddBar(onTogglePanel = sheetToggle)
    }
}
