/*
 * Emits a blank lazy list row 77dp tall with no width set, referenced by CloakroomSingletons to
 * reserve vertical space.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal val CloakroomSpacerContent: @Composable LazyItemScope.() -> Unit = {
    Spacer(
        modifier = Modifier.height(77.dp)
    )
}
