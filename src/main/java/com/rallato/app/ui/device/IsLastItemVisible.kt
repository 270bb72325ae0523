/*
 * Reports true only when the list's final item is laid out, even partly; an empty list gives
 * false.
 */
package com.rallato.app.ui.device

import androidx.compose.foundation.lazy.LazyListState

class IsLastItemVisible(private val listState: LazyListState) : () -> Boolean {
    override fun invoke(): Boolean {
        val layoutInfo = listState.layoutInfo
        val lastVisibleItem = layoutInfo.visibleItemsInfo.lastOrNull()
        return lastVisibleItem != null && lastVisibleItem.index == layoutInfo.totalItemsCount - 1
    }
}
