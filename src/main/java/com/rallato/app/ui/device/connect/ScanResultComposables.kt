/*
 * Holds one composable lambda that draws a hint text pinned to the end edge of the full available
 * width.
 */
package com.rallato.app.ui.device.connect

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.RustColors

/**
 * The property is a var, so the module can replace this lambda; the caller decides where it is
 * placed.
 */
internal object ScanResultComposables {
    // Right-aligned hint asking for the order number
    internal var orderNumberHint: @Composable () -> Unit = {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(end = 10.dp),
            contentAlignment = Alignment.CenterEnd
        ) {
            // fillMaxWidth plus Alignment.CenterEnd puts the text 10 dp in from the end edge;
            // TextAlign.End also end-aligns any wrapped lines inside the text itself.
            Text(
                text = "\u8bf7\u8f93\u5165\u8ba2\u5355\u53f7",
                color = RustColors.colorOf(JIColor.BlackTip20()),
                textAlign = TextAlign.End
            )
        }
    }
}
