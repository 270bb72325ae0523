package com.rallato.app.ui.device.cook

class ItemListAccessor(
    private val items: List<Any>
) : (Int) -> Any? {
    /**
     * Always returns null. An index outside 0 until items.size throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): Any? {
        // Reads the item at the index; no content type is given for it
        items[index]
        return null
    }
}
