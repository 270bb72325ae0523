/*
 * Maps an index to the wrapped function's result for the list item at that index.
 */
package com.rallato.app.ui.device.wash

class IndexedItemMapper(
    private val `$contentType`: Function1<Any?, Any?>,
    private val `$items`: List<Any?>,
) : Function1<Int, Any?> {
    override fun invoke(p1: Int): Any? {
        return `$contentType`.invoke(`$items`.get(p1))
    }
}
