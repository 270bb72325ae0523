/*
 * Registers one lazy item per entry of childFilterList, with null keys and a content type that is
 * null for every item. Each index is rendered through FilterItemContent over the same list.
 */
package com.rallato.app.ui.device

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.internal.composableLambdaInstance
import com.rallato.app.model.FilterItem

internal class FilterLazyRowContent(private val childFilterList: List<FilterItem>) : (LazyListScope) -> Unit {
    override fun invoke(lazyRowScope: LazyListScope) {
        val childFilterList = childFilterList
        val contentType = NullItemKey
        lazyRowScope.items(childFilterList.size, null, IndexedItemKey(contentType, childFilterList), composableLambdaInstance(-632812321, true, FilterItemContent(childFilterList)))
    }
}
