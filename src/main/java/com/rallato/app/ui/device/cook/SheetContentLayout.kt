/*
 * Builds the bottom sheet's column content from the scaffold state. It renders the activity's
 * expanded section and then its collapsed section, and gives each the expansion flag, the sheet
 * progress, the stored previous progress and the shared toggle. The previous progress is only read
 * here and never updated. The expanded section gets its body from SheetExpandedContent, and the
 * collapsed section gets its body from SheetCollapsedContent.
 */
package com.rallato.app.ui.device.cook

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.BottomSheetScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

fun SheetContentLayout(
    scaffoldState: BottomSheetScaffoldState,
    previousProgress: MutableState<Float>,
    activity: CookModeListActivity,
    sheetToggle: () -> Unit,
    bottomSheetScrollEnabled: MutableState<Boolean>,
): @Composable ColumnScope.() -> Unit {
    return {
        val bottomSheetState = scaffoldState.bottomSheetState
        val isExpanded = bottomSheetState.isExpanded
        // Progress is read each time this lambda composes, so the value passed down matches the
        // scaffold state at that moment.
        val progress = com.egoriku.animatedbottomsheet.extension.getSheetProgress(scaffoldState)
        val sheetScaffoldState = scaffoldState.bottomSheetState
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

        // The collapsed section reads the same scaffold state again, so within one composition
        // both sections get matching flags and progress.
        val collapsedState = scaffoldState.bottomSheetState
        val collapsedIsExpanded = collapsedState.isExpanded
        val collapsedProgress = com.egoriku.animatedbottomsheet.extension.getSheetProgress(scaffoldState)
        val collapsedSheetState = scaffoldState.bottomSheetState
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
