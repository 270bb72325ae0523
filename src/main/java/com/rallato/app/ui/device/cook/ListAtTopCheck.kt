/*
 * Reports true only when item 0 is the first visible item at zero offset, so index 0 scrolled by 5
 * pixels gives false.
 */
package com.rallato.app.ui.device.cook

import androidx.compose.foundation.lazy.LazyListState

class ListAtTopCheck(
    private val listState: LazyListState
) : () -> Boolean {
    override fun invoke(): Boolean {
        return this.listState.firstVisibleItemIndex == 0 && this.listState.firstVisibleItemScrollOffset == 0
    }
}
