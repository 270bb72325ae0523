package com.rallato.app.ui.device.cook

/**
 * Maps an item index of the lazy list to the content type of the item at that index.
 */
class ItemContentTypeMapper(
    private val contentType: (Any?) -> Any?,
    private val items: List<*>
) : (Int) -> Any? {

    override fun invoke(index: Int): Any? = contentType(items[index])
}
