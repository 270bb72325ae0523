package com.rallato.app.ui.device

internal class ListItemAccessor(private val items: List<*>) : (Int) -> Any? {

    /**
     * Throws for an index outside the list; otherwise always returns null.
     */
    override fun invoke(index: Int): Any? {
        // The item is read, but no content type is derived from it.
        items[index]
        return null
    }
}
