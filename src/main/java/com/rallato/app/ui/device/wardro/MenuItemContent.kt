/*
 * Draws one dropdown menu entry as a row with a 12 dp leading spacer followed by the entry's
 * label. A new instance is made for each entry, and the menu calls it like a function inside a
 * DropdownMenuItem content block.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class MenuItemContent(private val item: String) {
    @Composable
    operator fun invoke(dropdownItem: RowScope) {
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {

            // The spacer keeps the label indented from the row's start edge.
            Spacer(
                modifier = Modifier.width(12.dp)
            )
            Text(
                text = item,
            )
        }
    }
}
