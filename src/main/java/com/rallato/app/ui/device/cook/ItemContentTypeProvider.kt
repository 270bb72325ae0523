/*
 * Reads the element at the given index, throwing if out of range, then always returns null.
 */
package com.rallato.app.ui.device.cook

import kotlin.jvm.internal.Lambda

internal class ItemContentTypeProvider(
    private val items: List<*>,
) : Lambda<Any?>(1), (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items.get(index)
        return null
    }
}
