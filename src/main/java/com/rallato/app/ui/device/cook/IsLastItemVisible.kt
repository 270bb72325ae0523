package com.rallato.app.ui.device.cook

import androidx.compose.foundation.lazy.LazyListState

class IsLastItemVisible(
    private val listState: LazyListState
) : Function0<Boolean> {
    override fun invoke(): Boolean {
        val layoutInfo = listState.layoutInfo
        val lastVisibleItem = layoutInfo.visibleItemsInfo.lastOrNull()
        // False when nothing is visible. Otherwise it is true only when the last visible index
        // equals totalItemsCount minus one, for example index 19 when it is 20.
        return lastVisibleItem != null && lastVisibleItem.index == layoutInfo.totalItemsCount - 1
    }
}
