/*
 * Holds the empty filter result placeholder as one shared lambda for lazy list item slots.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

object CloakFilterResultSingletons {
    // Empty state placeholder content (lambda-1)
    internal val lambda_1: @Composable LazyItemScope.() -> Unit = CloakFilterEmptyContent
}
