/*
 * Draws one dropdown entry as a Row holding a 20dp icon, a 12dp gap and the entry's text. The icon
 * is looked up in menuIcon by the entry's position.
 */
package com.rallato.app.ui.device.cook

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

class MenuItemContent(
    private val menuIcon: List<Int>,
    private val index: Int,
    private val item: String
) {
    @Composable
    operator fun invoke(p1: RowScope) {
            // Row layout: icon, spacer and text
            Row {
            // menuIcon[index] throws IndexOutOfBoundsException if the icon list is shorter than
            // the menu list.
            Icon(
                painterResource(menuIcon[index]),
                "icon",
                Modifier.size(20.dp)
            )
            Spacer(Modifier.width(12.dp))
            Text(item)
            }
    }
}
