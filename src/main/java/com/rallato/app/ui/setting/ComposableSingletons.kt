/*
 * Holds one reusable composable lambda that shows a fixed nickname placeholder text.
 */
package com.rallato.app.ui.setting

import androidx.compose.material.Text
import androidx.compose.runtime.Composable

object ComposableSingletons {
    internal val lambda1: @Composable () -> Unit = {
        Text("请输入昵称")
    }

}
