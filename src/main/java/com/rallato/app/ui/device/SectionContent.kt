/*
 * Renders one mode section's items in a column that animates its size whenever the expanded flag
 * changes. Each item is drawn with DeviceModeItemComponent and followed by an inset divider. Edit
 * and other-add clicks are forwarded with the tapped item. The delete and listener callbacks do
 * nothing here.
 */
package com.rallato.app.ui.device

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.rallato.app.component.DeviceModeItemComponent
import com.rallato.app.helper.AppHelper
import com.rallato.app.model.ModeItem
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.ThemeColors

/**
 * Section content composable that handles animated expansion/collapse
 */
@Composable
internal fun SectionContent(
    isExpanded: Boolean,
    sectionData: DeviceModeListActivity.ModeSection,
    isEditing: Boolean,
    onItemClick: (ModeItem) -> Unit,
    onOtherAddClick: (ModeItem) -> Unit
) {
    // Section content with animation
    Column(
        modifier = Modifier.animateContentSize()
    ) {
        // When collapsed, the column has no children, so animateContentSize animates it down to
        // zero height.
        if (isExpanded) {
            sectionData.items.forEachIndexed { index, item ->
                val name = item.name()
                val title = item.title()
                // A missing subtitle or description becomes an empty string, while name and title
                // are passed as returned.
                val subtitle = item.subtitle().orElse("")
                val description = item.description().orElse("")
                
                // Handle color
                val color = if (item.colorHex().isPresent) {
                    val hex = item.colorHex().get()
                    // Only a present, non-empty hex is parsed. An absent value or "" both fall
                    // back to Color.Black.
                    if (hex.isNotEmpty()) {
                        AppHelper.parseHexColor(hex)
                    } else {
                        Color.Black
                    }
                } else {
                    Color.Black
                }
                
                // position is the index within this section only, so the first item of every
                // section gets 0. isFromOtherModeAdd is always true from this call.
                DeviceModeItemComponent(
                    name = name,
                    title = title,
                    description = description,
                    subtitle = subtitle,
                    item = item,
                    color = color,
                    onEditClick = { onItemClick(item) },
                    onDeleteClick = { },
                    position = index,
                    isEditing = isEditing,
                    onOtherAddClick = { onOtherAddClick(item) },
                    listener = { },
                    isFromOtherModeAdd = true
                )
                
                // Every item, including the last one, gets a divider. Its start inset is 36 dp and
                // its end inset is 24 dp.
                Divider(
                    color = ThemeColors.colorOf(com.rallato.app.models.JIColor.BlackBack5()),
                    thickness = 1.dp,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 32.dp + 4.dp, end = 24.dp)
                )
            }
        }
    }
}
