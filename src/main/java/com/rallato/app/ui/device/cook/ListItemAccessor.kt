/*
 * Looks up the item at the given index, then returns null.
 */
package com.rallato.app.ui.device.cook

class ListItemAccessor(private val items: List<*>) : (Int) -> Any? {
    override fun invoke(p1: Int): Any? {
        items[p1]
        return null
    }
}
