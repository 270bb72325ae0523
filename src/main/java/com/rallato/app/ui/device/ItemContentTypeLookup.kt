/*
 * Maps a list index to a content type by passing the item at that index to the wrapped function.
 */
package com.rallato.app.ui.device

import kotlin.jvm.functions.Function1

class ItemContentTypeLookup(
    private val contentType: Function1<Any?, Any?>,
    private val items: List<Any>
) : Function1<Int,Any?> {

    override fun invoke(index: Int): Any? {
        return contentType.invoke(items[index])
    }
}
