/*
 * Draws a tab's icon, using the selected drawable when the tab's route equals the current route
 * and the unselected one otherwise.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.rallato.app.model.BottomBarModel

@Composable
private fun TabIconContent(
    tab: BottomBarModel,
    currentRoute: MutableState<String>,
    selectedCount: MutableIntState,
) {
    // With a zero selection count the icon is tinted gray; otherwise Color.Unspecified applies no
    // tint, so the drawable keeps its own colors.
    Icon(
        painter = painterResource(
            if (tab.route == currentRoute.value) tab.selectedId else tab.unSelectedId
        ),
        contentDescription = tab.name,
        modifier = Modifier
            .padding(top = 10.dp, bottom = 4.dp)
            .size(24.dp),
        tint = if (selectedCount.intValue == 0)
            Color.Gray else Color.Unspecified,
    )
}
