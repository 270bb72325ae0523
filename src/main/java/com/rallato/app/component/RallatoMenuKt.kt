/*
 * Shows a white, 140dp-wide popup menu that scales in and out next to its anchor as visible
 * changes. The caller supplies the menu rows as Column content. isTopEnd picks whether the
 * animation origin and the square corner sit at the top end or the bottom end, and it also changes
 * the vertical offset.
 */
package com.rallato.app.component

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times

/**
 * The menu is shifted left by offsetX and down by offsetY when isTopEnd is true, or down by twice
 * offsetY otherwise. With the defaults of 50dp and 100dp it lands at x -50dp, y 100dp, or at y
 * 200dp when isTopEnd is false. modifier has no default, so every caller must pass one.
 */
@Composable
fun RallatoMenu(
    visible: Boolean = false,
    offsetX: Dp = 50.dp,
    offsetY: Dp = 100.dp,
    modifier: Modifier,
    isTopEnd: Boolean = true,
    content: @Composable ColumnScope.() -> Unit,
) {
    // Entering takes 200 ms, twice the 100 ms of the exit below, and both animations use the same
    // corner as their origin.
    val enterTransition = scaleIn(
        // Scale in from the top end, or from the bottom end when not isTopEnd
        transformOrigin = TransformOrigin(1f, if (isTopEnd) 0f else 1f),
        animationSpec = tween(200)
    )

    val exitTransition = scaleOut(
        // Scale out towards the top end, or towards the bottom end when not isTopEnd
        transformOrigin = TransformOrigin(1f, if (!isTopEnd) 1f else 0f),
        animationSpec = tween(100)
    )

    //菜单
    AnimatedVisibility(
        visible = visible,
        enter = enterTransition,
        exit = exitTransition,
        modifier = modifier.then(Modifier.offset(x=-offsetX, y=(if(isTopEnd) 1 else 2) * offsetY))
    ) {
        // The corner nearest the scale origin stays square while the other three are rounded by
        // 16dp, so the card appears to unfold from that corner.
        Box(
            modifier = Modifier
                .background(
                    Color.White,
                    RoundedCornerShape(
                        topStart = 16.dp,
                        topEnd = if (isTopEnd) 0.dp else 16.dp,
                        bottomEnd = if (isTopEnd) 16.dp else 0.dp,
                        bottomStart = 16.dp
                    )
                )
                .width(140.dp),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                verticalArrangement = Arrangement.SpaceBetween,
                horizontalAlignment = Alignment.Start
            ) {
                // The spacers put 10dp of space above and below the caller's rows.
                Spacer(modifier = Modifier.height(10.dp))
                content()
                Spacer(modifier = Modifier.height(10.dp))
            }
        }
    }
}
