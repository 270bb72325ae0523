package com.rallato.app.ui.device.cook

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** Shared composable lambdas used by the cooker hood mode screen. */
object CookerHoodModeComposables {
    /**
     * Being a LazyItemScope extension, this can be passed straight in as a lazy list item's
     * content, adding 100.dp of blank height.
     */
    internal val lambda1: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(100.dp))
    }

}
