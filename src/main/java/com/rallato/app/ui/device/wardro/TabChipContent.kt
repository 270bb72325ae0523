/*
 * Draws a bottom-bar tab's icon, using the selected drawable when the tab's route equals the
 * current route and the unselected one otherwise. The icon is tinted gray while selectedClothCount
 * is zero and keeps the drawable's own colors otherwise.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.rallato.app.model.BottomBarModel

@Composable
fun TabChipContent(
    tab: BottomBarModel,
    currentRoute: MutableState<String>,
    selectedClothCount: MutableState<Int>
) {
    Icon(
        painterResource(if (tab.route == currentRoute.value) tab.selectedId else tab.unSelectedId),
        tab.name,
        modifier = Modifier
            .padding(top = 10.dp, bottom = 4.dp)
            .size(24.dp),
        tint = if (selectedClothCount.value == 0) Color.Gray else Color.Unspecified
    )
}
