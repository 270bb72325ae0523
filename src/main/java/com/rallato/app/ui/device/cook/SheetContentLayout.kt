package com.rallato.app.ui.device.cook

import androidx.compose.foundation.layout.k_2
import androidx.compose.material.l_2
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/**
 * Renders both the expanded and collapsed layers, giving each the same toggle and previous
 * progress.
 */
fun SheetContentLayout(
    scaffoldState: l_2,
    previousProgress: MutableState<Float>,
    activity: CookModeListActivity,
    sheetToggle: () -> Unit,
    bottomSheetScrollEnabled: MutableState<Boolean>,
): @Composable k_2.() -> Unit {
    // Values are read inside the composable lambda, so every recomposition picks up the current
    // scaffold state.
    return {
        val bottomSheetState = scaffoldState.a()
        val isExpanded = bottomSheetState.f()
        val progress = com.egoriku.animatedbottomsheet.extension.a_2.a(scaffoldState)
        val sheetScaffoldState = scaffoldState.a()
        // previousProgress is only read here and is never written in this block.
        activity.SheetExpanded(
            isExpanded = isExpanded,
            progress = progress,
            previousProgress = previousProgress.value,
            toggle = sheetToggle,
            currentState = sheetScaffoldState,
            expandedContent = SheetExpandedContent(
                activity = activity,
                sheetToggle = sheetToggle,
                bottomSheetScrollEnabled = bottomSheetScrollEnabled,
            ),
        )

        // The collapsed layer reads its own values from the same scaffoldState instead of reusing
        // those above.
        val collapsedState = scaffoldState.a()
        val collapsedIsExpanded = collapsedState.f()
        val collapsedProgress = com.egoriku.animatedbottomsheet.extension.a_2.a(scaffoldState)
        val collapsedSheetState = scaffoldState.a()
        activity.SheetCollapsed(
            isExpanded = collapsedIsExpanded,
            progress = collapsedProgress,
            previousProgress = previousProgress.value,
            toggle = sheetToggle,
            currentState = collapsedSheetState,
            collapsedContent = SheetCollapsedContent(
                activity = activity,
                sheetToggle = sheetToggle,
            ),
        )
    }
}
