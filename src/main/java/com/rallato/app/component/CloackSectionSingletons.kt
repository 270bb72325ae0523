/*
 * Provides one shared lazy-list item lambda that draws a 10 dp vertical spacer.
 */
package com.rallato.app.component

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object CloackSectionSingletons {
    /**
     * Held as a val in an object, so callers share one instance.
     */
    val lambda1: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(10.dp))
    }
}
