/*
 * Reads items[index], which throws when out of range, then yields null.
 */
package com.rallato.app.ui.device

// 列表项内容类型访问
class ItemAccessor(private val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
