/*
 * Draws one section header of the cloakroom grid as a 60 dp full-width box with an image
 * background under the section's header text. The class is built with one TitleSection and called
 * as a composable from a LazyItemScope item, so each section gets its own instance holding its
 * header text.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp

import coil3.compose.AsyncImage

import com.rallato.app.R.drawable

/** Renders one grouped header section of the cloakroom lazy grid. */
class CloakroomHeaderContent(
    private val cate: CloakroomActivity.TitleSection,
) {
    @Composable
    operator fun invoke(
        nestedCate: LazyItemScope,
    ) {
        // Modifier is the empty companion; each chain below starts fresh from it, so the box,
        // image and text modifiers share no elements.
        val modifierCompanion = Modifier
        // One height is shared by the container and the background image so both stay the same
        // size.
        val headerHeight = 60f
        val headerModifier = modifierCompanion.fillMaxWidth().height(headerHeight.dp)
        // TopStart puts the padded text at the upper left; the image fills the whole box, so
        // alignment affects only the text.
        Box(modifier = headerModifier, contentAlignment = Alignment.TopStart) {
            // Background image stretched across the full header at alpha 0.95, drawn first so the
            // text sits on top of it.
            AsyncImage(
                drawable.white,
                "毛玻璃",
                modifierCompanion.fillMaxWidth().height(headerHeight.dp).alpha(0.95f).clipToBounds(),
                contentScale = ContentScale.Crop,
            )
            // The header text is padded by 16 and drawn after the image, so it appears above it.
            val headerText = cate.headerText
            // Taken from the current MaterialTheme, so the header follows the theme's h6
            // typography.
            val textStyle = MaterialTheme.typography.h6
            Text(
                headerText,
                modifierCompanion.padding(16.dp),
                style = textStyle,
            )
        }
    }
}
