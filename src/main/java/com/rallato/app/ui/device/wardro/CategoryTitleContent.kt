/*
 * Builds the header content for one category in a lazy list: the category string as text in the
 * theme's h6 style, with 16 dp padding on every side.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

fun categoryTitleContent(
    cate: String
): @Composable LazyItemScope.() -> Unit = {
    val mobile = MaterialTheme
        .typography
        .h6
    Text(
        text = cate,
        modifier = Modifier.padding(16.dp),
        style = mobile
    )
}
