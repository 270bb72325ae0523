package com.rallato.app.ui.device

// Content type per grid index: touches the item and reports no type
internal class ModeKeyLookup(
    private val items: List<*>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // An index outside the list throws here before null is returned.
        items[index]
        return null
    }
}
