package com.rallato.app.ui.device.ice

import androidx.compose.runtime.internal.c_2
import androidx.compose.runtime.n_2

object FridgeDetailSingletons {
    /**
     * Built once with key 1626730370, the same key FridgeTitleItem traces with; keep both equal.
     */
    internal val `lambda-1`: Function3<androidx.compose.foundation.lazy.c_2, n_2, Int, Unit> =
        c_2.c(
            1626730370,
            false,
            FridgeTitleItem
        ) as Function3<androidx.compose.foundation.lazy.c_2, n_2, Int, Unit>
}
