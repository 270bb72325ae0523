package com.rallato.app.ui.device.cook

import fc.l_2
import kotlin.jvm.internal.q_2

/**
 * Per-index lookup that always returns null after checking the index is in range.
 */
internal class ItemTypeProvider(
    private val items: List<*>,
) : q_2(1), l_2<Int, Any?> {
    override fun invoke(index: Int): Any? {
        items.get(index)
        return null
    }
}
