/*
 * Draws a tab's 24dp icon, choosing the selected or unselected drawable by comparing the tab's
 * route with the shared current route. The tab name serves as the image's content description. The
 * route is read from Compose state during composition, so a change to it recomposes the icon.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.rallato.app.model.BottomBarModel

class TabItemContent(
    private val tab: BottomBarModel,
    private val currentRoute: MutableState<String>
) {
    @Composable
    operator fun invoke() {
            Image(
                painterResource(
                    if (tab.route == CloakFilterResultActivity.getCurrentRoute(currentRoute)) {
                        tab.selectedId
                    } else {
                        tab.unSelectedId
                    }
                ),
                tab.name,
                Modifier.padding(top = 10.dp, bottom = 4.dp).size(24.dp),
            )
    }
}
