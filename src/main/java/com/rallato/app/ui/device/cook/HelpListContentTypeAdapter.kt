/*
 * Looks up the item at an index and returns contentType applied to it.
 */
package com.rallato.app.ui.device.cook

class HelpListContentTypeAdapter(
    private val contentType: (Any?) -> Any?,
    private val items: List<*>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
