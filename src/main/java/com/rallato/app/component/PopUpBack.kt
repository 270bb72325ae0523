/*
 * Shows a bottom sheet over a grey backdrop, sliding it up from below and fading the backdrop in.
 * The isShow argument reaches local state only through a LaunchedEffect. Two animations read that
 * state. Closing, whether through isShow turning false or a tap on the backdrop, sets an exit flag
 * instead of removing the sheet at once. The sheet's offset animation then removes the overlay and
 * calls onDismiss when it reaches its hidden value.
 */
package com.rallato.app.component

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
fun PopUpBack(
    isShow: Boolean = false,
    onDismiss: () -> Unit,
    content: @Composable () -> Unit,
) {
    // isShowPop keeps the overlay composed during the exit slide, and isAnimatingOut marks that
    // phase. Because both are remembered, isShow only seeds isShowPop on first composition, and
    // later changes arrive through the LaunchedEffect.
    var isShowPop by remember { mutableStateOf(isShow) }
    var isAnimatingOut by remember { mutableStateOf(false) }

    // The backdrop alpha moves between 0 and 0.2 over 400 ms. When both animations start together,
    // the 200 ms height exit finishes first and clears isAnimatingOut, so this listener then does
    // nothing.
    val alphaState =
        animateFloatAsState(
            targetValue = if (isAnimatingOut || !isShowPop) 0f else 0.2f,
            animationSpec = tween(durationMillis = 400),
            finishedListener = { target ->
                if (isAnimatingOut && target == 0f) {
                    isShowPop = false
                    isAnimatingOut = false
                }
            },
        )
    // An 800.dp offset pushes the sheet below the screen, and 0.dp rests it at the bottom. This
    // listener is the only caller of onDismiss, and it runs once the exit slide lands on 800.dp.
    val heightState =
        animateDpAsState(
            targetValue =
                if (isAnimatingOut || !isShowPop) {
                    800.dp
                } else {
                    0.dp
                },
            animationSpec = tween(durationMillis = 200),
            finishedListener = { value ->
                if (isAnimatingOut && value == 800.dp) {
                    isShowPop = false
                    isAnimatingOut = false
                    onDismiss()
                }
            },
        )

    // When true, this shows the sheet at once and cancels a pending exit. When false, it only
    // starts the exit, so the sheet slides away before the listeners remove it.
    LaunchedEffect(isShow) {
        if (isShow) {
            isShowPop = true
            isAnimatingOut = false
        } else {
            isAnimatingOut = true
        }
    }

    // Everything inside leaves composition once isShowPop is false, so the backdrop fade is cut
    // off when the sheet finishes sliding.
    if (isShowPop) {
        val interactionSource = remember { MutableInteractionSource() }
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart,
        ) {
            // A tap on the dimmed area starts the same exit as isShow turning false, with no
            // ripple because indication is null.
            Box(
                modifier =
                    Modifier
                        .fillMaxSize()
                        .background(
                            color = Color.Gray.copy(alpha = alphaState.value),
                            shape = RoundedCornerShape(topStart = 0.dp, topEnd = 0.dp, bottomEnd = 0.dp, bottomStart = 0.dp),
                        ).clickable(
                            interactionSource = interactionSource,
                            indication = null,
                            onClick = { isAnimatingOut = true },
                        ),
                contentAlignment = Alignment.BottomCenter,
            ) {
                Box(
                    modifier =
                        Modifier
                            // Slides the sheet down off screen while hidden
                            .offset(y = heightState.value)
                            .background(
                                color = Color.White,
                                shape = RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp, bottomEnd = 0.dp, bottomStart = 0.dp),
                            ),
                    contentAlignment = Alignment.BottomCenter,
                ) {
                    Column(
                        modifier =
                            Modifier
                                .animateContentSize()
                                // Empty handler keeps taps on the sheet from reaching the backdrop
                                .noRippleClickable {
                                },
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // animateContentSize on the surrounding Column animates the sheet's height
                        // when this content changes size.
                        content.invoke()
                    }
                }
            }
        }
    }
}
