/*
 * Draws a white bar pinned to the bottom of the available area, holding a single button that ends
 * editing. It is shaped as content for an AnimatedVisibility block, and the button's click runs
 * ClearEditingAction, which sets isEditing to false.
 */
package com.rallato.app.ui.device.wash

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.rallato.app.component.MainButton

class CompleteButtonContent(private val isEditing: MutableState<Boolean>) {
    @Composable
    operator fun invoke(AnimatedVisibility: AnimatedVisibilityScope) {

        // The outer box fills the whole area so that the inner bar can be aligned to its bottom
        // edge.
        Box(
            Modifier
                .fillMaxSize()
        ) {
            // The bar is 92dp tall and white; padding comes after background in the chain, so the
            // 20dp inset sits inside the white area.
            Box(
                Modifier
                    .height(92.dp)
                    .fillMaxWidth()
                    .background(color = Color.White)
                    .padding(20.dp)
                    .align(Alignment.BottomCenter)
            ) {
                // The click action is remembered with isEditing as its key, so one
                // ClearEditingAction instance is reused across recompositions until the state
                // holder itself changes.
                MainButton(
                    modifier = Modifier
                        .align(Alignment.Center)
                        .width(110.dp),
                    name = "完成",
                    height = 24.dp,
                    onClick = remember(isEditing) { ClearEditingAction(isEditing) }
                )
            }
        }
    }
}
