package com.rallato.app.ui.device.ice

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

object FridgeDetailSingletons {
    /**
     * Built once and reused as the list header item.
     */
    internal val `lambda-1`: @Composable LazyItemScope.() -> Unit = { FridgeTitleItem() }
}
