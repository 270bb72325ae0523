/*
 * Supplies two composable LazyItemScope lambdas for a lazy list: one draws a placeholder box with
 * a tip saying the program has no settable parameters, the other adds a 12 dp gap.
 */
package com.rallato.app.component

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.background
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.RustColors

internal object DishDetailLambdas {
    val lambda_1: @Composable LazyItemScope.() -> Unit = {
        Box(
            modifier = Modifier
                .fillMaxWidth().padding(top = 60.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // The outer box is full width and only as tall as this 200 dp square, so align(Center)
            // centres it horizontally 60 dp below the top, overriding the outer TopStart
            // alignment.
            Box(
                modifier = Modifier
                    .size(200.dp)
                    .align(Alignment.Center)
                    .background(Color.White.copy(alpha = 0.5f), RectangleShape),
                contentAlignment = Alignment.Center,      // 文字在框内居中
            ) {
                Text(
                    text = "此程序没有可设置的参数",
                    color = RustColors.getColor(JIColor.BlackTip20()),
                    fontSize = 12.sp
                )
            }

        }
    }

    /**
     * Draws nothing; it is only a fixed 12 dp vertical gap between items.
     */
    val lambda_2: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(12.dp))
    }
}
