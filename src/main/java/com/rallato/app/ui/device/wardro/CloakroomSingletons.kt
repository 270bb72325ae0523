/*
 * Holds the cloakroom spacer row as one shared lambda for lazy list item slots.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

object CloakroomSingletons {
    // Spacer content (lambda-1)
    internal val lambda_1: @Composable LazyItemScope.() -> Unit = CloakroomSpacerContent
}
