/*
 * Gives a lambda that, on each call, reports whether the list sits exactly at its start.
 */
package com.rallato.app.ui.device

import androidx.compose.foundation.lazy.LazyListState

internal fun ListAtTopProvider(listState: LazyListState): () -> Boolean = {
    listState.firstVisibleItemIndex == 0 &&
        listState.firstVisibleItemScrollOffset == 0
}
