/*
 * Shows a row whose content slides left under a horizontal drag to uncover one or two fixed-width
 * action buttons behind it. A single offsetX state holds the target slide distance in pixels.
 * Drags change it directly, drag end snaps it fully open or closed, and an action's handler resets
 * it to zero. The drawn position follows offsetX through animateFloatAsState, so snaps and resets
 * glide instead of jumping. The action Row is laid out first and the content Box second, so the
 * content covers the buttons until it is moved.
 */
package com.rallato.app.component

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import com.rallato.app.R
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.RustColors
import kotlin.math.roundToInt

@Composable
fun SwipeableActionItem(
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
    onContentClick: () -> Unit,
    isShowEdit: Boolean = true,
    onEdit: () -> Unit,
    onDelete: () -> Unit
) {
    // Kept between maxSwipeOffsetPx and 0f by the drag handler, so the content can only move left
    // and never past the buttons.
    var offsetX by remember { mutableStateOf(0f) }
    // Each action button is 64.dp wide, so the open width is one or two buttons depending on
    // isShowEdit.
    val maxSwipeOffset = if (isShowEdit) -128.dp else -64.dp
    // Dp values are converted to pixels because drag amounts arrive in pixels. For example, at
    // density 2 the threshold is 120px and maxSwipeOffsetPx is -256px with edit shown.
    val swipeThreshold = with(LocalDensity.current) { 60.dp.toPx() }
    val maxSwipeOffsetPx = with(LocalDensity.current) { maxSwipeOffset.toPx() }

    // Used only for drawing; gestures read and write the raw offsetX, so a new drag starts from
    // the target rather than the in-flight animated position.
    val animatedOffsetX by animateFloatAsState(
        targetValue = offsetX
    )

    Box(
        modifier = modifier
            .fillMaxWidth()
            .pointerInput(Unit) {
                // Each drag step is consumed, added to offsetX and clamped. On release, a slide
                // past the threshold snaps open, otherwise closed: at density 2 with edit shown,
                // release at -130px goes to -256px and release at -100px returns to 0f.
                detectHorizontalDragGestures(
                    onDragEnd = {
                        offsetX = if (offsetX < -swipeThreshold) {
                            maxSwipeOffsetPx
                        } else {
                            0f
                        }
                    },
                    onHorizontalDrag = { change, dragAmount ->
                        change.consume()
                        val newOffset = offsetX + dragAmount
                        offsetX = newOffset.coerceIn(maxSwipeOffsetPx, 0f)
                    }
                )
            }
    ) {
        // Action buttons sit behind the content and are revealed by swiping left
        Row(
            modifier = Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.End
        ) {
            // Without edit, only delete shows and the open width shrinks to 64.dp, just past the
            // 60.dp threshold.
            if (isShowEdit) {
                Box(
                    modifier = Modifier
                        .fillMaxHeight()
                        .width(64.dp)
                        .background(
                            RustColors.toComposeColor(
                                JIColor.GreenButton64AD92()
                            )
                        )
                        .noRippleClickable {
                            // Resetting first means the row is already animating shut when the
                            // callback runs.
                            offsetX = 0f
                            onEdit()
                        },
                    contentAlignment = Alignment.Center
                ) {
                    Image(
                        painterResource(R.drawable.ic_swipe_edit),
                        contentDescription = "",
                        modifier = Modifier
                            .size(24.dp)
                            .align(Alignment.Center)
                    )
                }
            }

            // Delete is always present and is the rightmost button, so only its end corners are
            // rounded to match the row's edge.
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .width(64.dp)
                    .background(
                        color = RustColors.toComposeColor(
                            JIColor.RedErrorTextFF6885D()
                        ), shape = RoundedCornerShape(
                            topEnd = 16.dp,
                            bottomEnd = 16.dp
                        )
                    )
                    .noRippleClickable {
                        offsetX = 0f
                        onDelete()
                    }
            ) {
                Image(
                    painterResource(R.drawable.ic_swipe_delete),
                    contentDescription = "",
                    modifier = Modifier
                        .size(24.dp)
                        .align(Alignment.Center)
                )
            }
        }

        // Declared after the Row so it draws on top. The offset lambda reads the animated value at
        // placement, not the raw target.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .offset { IntOffset(animatedOffsetX.roundToInt(), 0) }
                .noRippleClickable {
                    onContentClick()
                }
        ) {
            content()
        }
    }
}
