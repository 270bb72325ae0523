/*
 * Holds four composable lambdas for the cook mode list screen, each created once with the object.
 * Two draw the same 24 dp back icon, and two draw text in the BlackTip20 colour.
 */
package com.rallato.app.ui.device.cook

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.rallato.app.R
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.RustColors

/** Shared composable lambdas used by the cook mode list screen. */
object CookModeListComposables {
    /**
     * The content description "Back" is what accessibility services announce for this icon.
     */
    internal val lambda1: @Composable () -> Unit = {
        Icon(
            painterResource(R.drawable.ic_back_atr), "Back", Modifier
                .size(24.dp)
        )
    }

    internal val lambda2: @Composable () -> Unit = {
        Text(
            "自定义模式名称", color = RustColors.color(JIColor.BlackTip20())
        )
    }

    /**
     * Same colour as lambda2, but with a fixed 15 sp font size.
     */
    internal val lambda3: @Composable () -> Unit = {
        Text(
            "添加补充说明", color = RustColors.color(JIColor.BlackTip20()),
            fontSize = 15.sp
        )
    }

    /**
     * Draws exactly the same icon as lambda1.
     */
    internal val lambda4: @Composable () -> Unit = {
        Icon(
            painterResource(R.drawable.ic_back_atr), "Back", Modifier
                .size(24.dp)
        )
    }

}
