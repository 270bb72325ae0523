/*
 * Turns an item-to-content-type function into an index-based one by looking up items.
 */
package com.rallato.app.ui.device.connect

class IndexedContentTypeFunction(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(p1: Int): Any? = contentType.invoke(items[p1])
}
