/*
 * Renders one menu entry as a Compose row: the drawable resource at position index in menuIcon,
 * then a 12 dp gap, then the item text.
 */
package com.rallato.app.ui.device.wash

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

/**
 * index must lie within menuIcon's bounds, because the list lookup throws when the entry is
 * composed with an out-of-range value.
 */
internal class MenuItemContent(
    private val menuIcon: List<Int>,
    private val index: Int,
    private val item: String,
) {
    @Composable
    operator fun invoke(rowScope: RowScope) {
        val modifier = Modifier
        // Emit a row holding the menu icon, a spacer and the label
        Row(modifier) {
            // The icon is drawn 20 dp square, and the fixed string "icon" is its content
            // description.
            Icon(painterResource(menuIcon[index]), "icon", modifier.size(20.dp))
            Spacer(modifier.width(12.dp))
            Text(item)
        }
    }
}
