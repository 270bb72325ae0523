package com.rallato.app.ui.device.cook

import fc.l_2
import kotlin.jvm.internal.q_2

internal class ItemContentTypeProvider(
    private val items: List<*>,
) : q_2(1), l_2<Int, Any?> {
    override fun invoke(index: Int): Any? {
        items.get(index)
        return null
    }
}
