package com.rallato.app.ui.device

/** Resolves the content type of the item at the given index. */
internal class ItemKeyMapper(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    /**
     * index must lie within items, or the list lookup throws.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
