/*
 * Supplies the expanded sheet body: a white box that fills the available space and holds the
 * activity's add-cook content, aligned to the top start.
 */
package com.rallato.app.ui.device.cook

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

fun SheetExpandedContent(
    activity: CookModeListActivity,
    sheetToggle: () -> Unit,
    bottomSheetScrollEnabled: MutableState<Boolean>,
): @Composable ColumnScope.() -> Unit {
    return {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.White),
            contentAlignment = Alignment.TopStart,
        ) {
            activity.AddCookContent(
                sheetToggle = sheetToggle,
                bottomSheetScrollEnabled = bottomSheetScrollEnabled.value,
                onScrollEnabled = ScrollEnabledSetter(bottomSheetScrollEnabled),
            )
        }
    }
}
