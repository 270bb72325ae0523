/*
 * Draws one status row: a centered label whose weight, color and opacity come from an integer
 * status, then a 24dp loading animation shown only while the status is 0. A when block maps the
 * status onto four remembered values, and the Row reads them in the same composition.
 */
package com.rallato.app.component

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil3.compose.AsyncImage
import coil3.request.ImageRequest

import com.rallato.app.R
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.RustColors

/**
 * @param text String
 * @param connectStatus Int 0.连接中 1.已连接 2.连接错误
 */
@Composable
@Preview
fun ConnectText(
    text: String = "",
    connectStatus: Int = 0// 0-1-2
) {
    // The when block below reassigns all four values on every composition, and its else branch
    // covers every other status, so these initial values are never drawn.
    var fontWeight by remember { mutableStateOf(FontWeight.W400) }
    var textAlpha by remember { mutableStateOf(1f) }
    var textColor by remember { mutableStateOf(Color.Black) }
    var showLoading by remember { mutableStateOf(false) }
    // Any status outside 0 to 2, such as -1 or 3, falls to the else branch and gets a
    // half-transparent label.
    when (connectStatus) {
        0 -> {
            fontWeight = FontWeight.W500
            textAlpha = 1f
            textColor = Color.Black
            showLoading = true
        }
        1 -> {
            fontWeight = FontWeight.W400
            textAlpha = 1f
            textColor = RustColors.toComposeColor(JIColor.GreenText8BBEAB())
            showLoading = false
        }
        2 -> {
            fontWeight = FontWeight.W400
            textAlpha = 1f
            textColor = RustColors.toComposeColor(JIColor.BlackTip20())
            showLoading = false
        }
        else -> {
            fontWeight = FontWeight.W400
            textAlpha = 0.5f
            textColor = RustColors.toComposeColor(JIColor.GreenBackC7E2D7())
            showLoading = false
        }
    }

    Row(
        modifier = Modifier.fillMaxWidth()
    ) {
        // copy replaces the color's own alpha with textAlpha rather than multiplying it, so
        // statuses 0 to 2 always draw fully opaque. The fixed 100dp width minus 24dp padding on
        // each side leaves 52dp for the text.
        Text(
            text = text,
            modifier = Modifier.width(100.dp).padding(horizontal = 24.dp),
            color = textColor.copy(alpha = textAlpha),
            fontSize = 14.sp,
            fontWeight = fontWeight,
            textAlign = TextAlign.Center
        )
        Spacer(modifier = Modifier.width(20.dp))
        if (showLoading) {
            // The image request is built from the composition's context and loads the drawable
            // asynchronously into a 24dp box.
            AsyncImage(
                model = ImageRequest.Builder(LocalContext.current)
                    .data(R.drawable.ani_loading)
                    .build(),
                contentDescription = "GIF",
                modifier = Modifier.size(24.dp)
            )
        } else {
            // The 24dp here matches the image size, so the row keeps the same layout whether or
            // not the animation is shown.
            Spacer(modifier = Modifier.width(24.dp))
        }
    }
}
