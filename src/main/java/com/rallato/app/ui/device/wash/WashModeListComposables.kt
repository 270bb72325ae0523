/*
 * Provides fixed-content composable lambdas with a LazyItemScope receiver, for a lazy list to use
 * as items. Three are plain vertical spacers of 6, 40 and 10 dp, and one is a padded section
 * heading.
 */
package com.rallato.app.ui.device.wash

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.RustColors

object WashModeListComposables {
    internal val lambda1: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(6.dp))
    }

    /**
     * Puts 20 dp above and 16 dp below the heading. The heading is inset 24 dp from the start and
     * tinted by converting a JIColor value into a Compose color.
     */
    internal val lambda2: @Composable LazyItemScope.() -> Unit = {
        val modifier = Modifier
        Spacer(modifier.height(20.dp))
        Text(
            text = "更多设置",
            modifier = modifier.padding(start = 24.dp),
            color = RustColors.toComposeColor(JIColor.BlackDesc60()),
            fontSize = 16.sp
        )
        Spacer(modifier.height(16.dp))
    }

    internal val lambda3: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(40.dp))
    }

    internal val lambda4: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(10.dp))
    }
}
