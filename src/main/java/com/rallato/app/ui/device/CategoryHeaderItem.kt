/*
 * Lazy list row that shows a category name as subtitle1 text with 16 dp padding; the LazyItemScope
 * receiver means it can only be called from lazy list item content.
 */
package com.rallato.app.ui.device

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
private fun LazyItemScope.CategoryHeaderItem(
    cate: String
) {
    Text(
        text = cate,
        style = MaterialTheme.typography.subtitle1,
        modifier = Modifier.padding(16.dp)
    )
}
