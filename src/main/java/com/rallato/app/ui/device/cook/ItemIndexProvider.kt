package com.rallato.app.ui.device.cook

import fc.l_2
import kotlin.jvm.internal.q_2

/**
 * Index lookup that always returns null; an out-of-range index throws.
 */
internal class ItemIndexProvider(
    private val items: List<*>,
) : q_2(1), l_2<Int, Any?> {
    override fun invoke(index: Int): Any? {
        items.get(index)
        return null
    }
}
