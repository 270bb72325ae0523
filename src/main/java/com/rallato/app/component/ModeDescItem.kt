package com.rallato.app.component

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.RustColors

/**
 * 模式描述项：LazyList item 的 content lambda
 * 用于展示当前模式的描述文案
 */
internal fun ModeDescItem(
    modeDesc: String
): @Composable LazyItemScope.() -> Unit = {
    val desc = modeDesc
    val fontSize = 12.sp
    val color = RustColors.getColor(JIColor.BlackDesc40())
    val mod = Modifier.padding(20.dp)
    Text(text = desc, modifier = mod, color = color, fontSize = fontSize)
}
