/*
 * FilterLazyRowContent passes this, wrapping NullItemKey, as the content-type lambda of its items
 * call.
 */
package com.rallato.app.ui.device

import com.rallato.app.model.FilterItem

// 按下标取出元素，再交给 contentType 计算
internal class IndexedItemKey(private val contentType: (FilterItem) -> Any?, private val items: List<FilterItem>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
