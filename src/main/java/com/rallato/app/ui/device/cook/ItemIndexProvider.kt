/*
 * Touches the element at the index, throwing if out of range, and always returns null.
 */
package com.rallato.app.ui.device.cook

import kotlin.jvm.internal.Lambda

internal class ItemIndexProvider(
    private val items: List<*>,
) : Lambda<Any?>(1), (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items.get(index)
        return null
    }
}
