package com.rallato.app.ui.device.wash


class ItemGetter<T>(private val items: List<T>) : Function1<Int, Any?> {
    // Looks up the item at the index; no content type is assigned to it.
    override fun invoke(p1: Int): Any? {
        // An index outside the list still throws IndexOutOfBoundsException.
        items[p1]
        return null
    }

}
