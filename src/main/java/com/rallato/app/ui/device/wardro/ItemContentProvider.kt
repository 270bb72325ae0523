/*
 * Maps a list index to the result of contentType applied to the item at that index.
 */
package com.rallato.app.ui.device.wardro

class ItemContentProvider(
    private val contentType: Function1<Any?, Any?>,
    private val items: List<Any?>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return contentType.invoke(items[index])
    }
}
