package com.rallato.app.ui.device.cook

import fc.l_2
import kotlin.jvm.internal.q_2

/**
 * Per-index lookup over items that always yields null.
 */
internal class ItemKeyProvider(
    private val items: List<*>,
) : q_2(1), l_2<Int, Any?> {
    override fun invoke(index: Int): Any? {
        // Throws for an index outside items; the element itself is unused.
        items.get(index)
        return null
    }
}
