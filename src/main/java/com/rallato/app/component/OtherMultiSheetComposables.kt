/*
 * Holds a reusable lazy-list item lambda that draws only a 10 dp tall Spacer, for inserting a
 * fixed vertical gap among list items.
 */
package com.rallato.app.component

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object OtherMultiSheetComposables {
    // List item that only adds vertical spacing
    internal val spacerItem: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(10.dp))
    }
}
