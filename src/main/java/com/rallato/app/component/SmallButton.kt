/*
 * Draws a fixed-size rounded button with one line of text and reports taps through a callback,
 * without a ripple or other press feedback.
 */
package com.rallato.app.component

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.RustColors

/**
 * The defaults give a 72 by 28 dp button with white 12 sp text and 6 dp corners, on a background
 * that RustColors.getColor resolves from JIColor.Black().
 */
@Composable
fun SmallButton(modifier: Modifier = Modifier,
                name: String,
                height: Dp = 28.dp,
                width: Dp = 72.dp,
                color: Color = RustColors.getColor(JIColor.Black()),
                textColor: Color = Color.White,
                roundCorner: Dp = 6.dp,
                onClick: () -> Unit,
                fontSize: TextUnit = 12.sp,
) {
    val context = LocalContext.current
    // Background and size come before the caller's modifier, so the caller's modifier applies
    // after them, and the click handler is attached last; indication = null removes the press
    // feedback, and the remembered interaction source survives recomposition.
    Box(
        modifier = Modifier
            .background(
                color = color,
                shape = RoundedCornerShape(roundCorner)
            )
            .size(width, height)
            .then(modifier)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = { onClick() }
            ),
        contentAlignment = Alignment.Center
    ) {
        // The label is centred and capped at maxLines = 1, so a long name stays on one line.
        Text(
            name,
            modifier = Modifier.align(Alignment.Center)
                .height(30.dp).padding(top = 6.dp),
            color = textColor,
            fontSize = fontSize,
            maxLines = 1
        )
    }
}
