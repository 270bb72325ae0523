/*
 * Returns a null content type for any index, though an out-of-range index still throws.
 */
package com.rallato.app.ui.device

import com.rallato.app.model.DishFunction

class ItemAtFunction(
    private val items: List<DishFunction>
) : kotlin.jvm.functions.Function1<Int, Any?> {
    // 只取出对应元素，内容类型始终为 null
    override fun invoke(ix: Int): Any? {
        items[ix]
        return null
    }
}
