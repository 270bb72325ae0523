package com.rallato.app.ui.device.wardro

// Looks up the content type of the item at a list index
class ItemContentTypeMapper(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // The index must lie within items, or this throws.
        return contentType.invoke(items[index])
    }
}
