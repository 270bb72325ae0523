package com.rallato.app.ui.device.wash

import kotlin.jvm.internal.Lambda

// Content type lookup for the lazy list: touches the item and reports no content type.
class ItemAtIndexLookup(private val items: List<Any>) : Lambda<Any?>(1), (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // The lookup throws for an out-of-range index even though its result is discarded.
        items[index]
        return null
    }
}
