/*
 * Maps a list index to the content type of the item at that position, using the supplied function.
 */
package com.rallato.app.ui.device.wash

internal class ItemContentLambda(
    private val contentType: Function1<Any?, Any?>,
    private val items: List<Any?>
) : Function1<Int, Any?>{
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
