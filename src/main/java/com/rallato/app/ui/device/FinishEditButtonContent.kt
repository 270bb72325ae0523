/*
 * Composable, run inside an AnimatedVisibilityScope, that draws a 92 dp white bar along the bottom
 * of the available space. The bar holds one 110 dp-wide button with a 24 dp corner radius. Tapping
 * the button runs FinishEditAction, which sets isEditing to false.
 */
package com.rallato.app.ui.device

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
import com.rallato.app.component.ActionButton

@Composable
fun AnimatedVisibilityScope.FinishEditButtonContent(
    isEditing: MutableState<Boolean>
) {
    // The outer box fills the available space so that the bar can be aligned to its bottom edge.
    Box(modifier = Modifier.fillMaxSize()) {
        // White bar pinned to the bottom that holds the finish button.
        Box(
            modifier = Modifier
                .height(92.dp)
                .fillMaxWidth()
                .background(Color.White)
                .padding(20.dp)
                .align(Alignment.BottomCenter)
        ) {
            // Keyed on isEditing, remember keeps one FinishEditAction across recompositions and
            // builds a new one only when a different state object is passed in.
            val onClick = remember(isEditing) { FinishEditAction(isEditing = isEditing) }
            // Because padding is applied after background, the white fills the whole 92 dp bar and
            // the button is centred inside the 20 dp inset.
            ActionButton(
                modifier = Modifier.align(Alignment.Center).width(110.dp),
                title = "完成",
                cornerRadius = 24.dp,
                onClick = onClick
            )
        }
    }
}
