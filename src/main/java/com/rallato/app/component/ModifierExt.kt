/*
 * Collects Modifier helpers and a pixel-to-dp conversion. Each modifier is built with composed so
 * that it keeps its own remembered state for each element it is applied to. debounceClickable
 * builds on noRippleClickable.
 */
package com.rallato.app.component

import android.content.res.Resources
import android.os.SystemClock
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Clicks with no visual indication, because indication is null. The interaction source is
 * remembered for each element.
 */
fun Modifier.noRippleClickable(enabled: Boolean = true, onClick: () -> Unit): Modifier = composed {
    clickable(
        interactionSource = remember { MutableInteractionSource() },
        indication = null,
        enabled = enabled,
        onClick = onClick,
    )
}

/** A click without ripple that drops taps coming within [time] ms of the last one it let through. */
fun Modifier.debounceClickable(time: Long = 500L, onClick: () -> Unit): Modifier = composed {
    // Starting at -time lets the first tap through: with time 500 and now 100, 100 - (-500) = 600
    // ≥ 500. uptimeMillis does not change when the wall clock is changed.
    var lastClick by remember { mutableLongStateOf(-time) }
    noRippleClickable {
        val now = SystemClock.uptimeMillis()
        if (now - lastClick >= time) {
            lastClick = now
            onClick()
        }
    }
}

/** Shakes sideways each time [trigger] changes after the first composition. */
fun Modifier.shakeEffect(trigger: Boolean): Modifier = composed {
    val offsetX = remember { Animatable(0f) }
    // A remembered array acts as a flag that can change without starting a recomposition.
    val started = remember { booleanArrayOf(false) }
    LaunchedEffect(trigger) {
        if (started[0]) {
            // Seven 40ms steps of shrinking swing take about 280ms and end back at 0.
            for (x in floatArrayOf(12f, -12f, 8f, -8f, 4f, -4f, 0f)) offsetX.animateTo(x, tween(40))
        }
        started[0] = true
    }
    // The offset is read inside the graphicsLayer block, so the animation updates the layer rather
    // than recomposing the content.
    graphicsLayer { translationX = offsetX.value }
}

/**
 * Uses the system display density, not the composition's LocalDensity.
 */
fun pxToDp(px: Float): Dp = (px / Resources.getSystem().displayMetrics.density).dp

@JvmName("pxToDpOf")
fun Float.pxToDp(): Dp = pxToDp(this)
