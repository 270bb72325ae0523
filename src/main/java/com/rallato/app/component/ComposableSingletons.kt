/*
 * Defines one reusable composable lambda for a loading state, drawn as an indeterminate circular
 * spinner.
 */
package com.rallato.app.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.RustColors

// Loading spinner centered in a transparent, padded box
internal val loadingIndicatorContent: @Composable () -> Unit = {
    Box(
        modifier = Modifier
            .background(Color.Transparent)
            .padding(16.dp)
    ) {
        // A fixed 40 dp spinner plus 16 dp of padding on each side makes the wrapping box 72 dp
        // square. The tint comes from the JIColor palette, converted through RustColors.
        CircularProgressIndicator(
            modifier = Modifier
                .size(40.dp)
                .align(Alignment.Center),
            color = RustColors.toComposeColor(JIColor.GreenButton64AD92())
        )
    }
}
