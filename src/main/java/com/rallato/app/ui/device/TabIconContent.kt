/*
 * Draws a tab's 24dp icon, picking the selected or unselected drawable by comparing the tab's
 * route with the shared current route.
 */
package com.rallato.app.ui.device

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.rallato.app.model.CloakroomTab

private class TabIconContent(
    private val tab: CloakroomTab,
    private val currentRoute: MutableState<String>,
) {

    @Composable
    operator fun invoke() {
        // Reading currentRoute.value during composition makes the icon recompose and swap when the
        // route changes, for example after ClearAndLoadAction sets it.
        Image(
            painter = painterResource(
                if (tab.route == currentRoute.value) tab.selectedIcon else tab.unselectedIcon
            ),
            contentDescription = tab.title,
            modifier = Modifier
                .padding(top = 10.dp, bottom = 4.dp)
                .size(24.dp)
        )
    }
}
