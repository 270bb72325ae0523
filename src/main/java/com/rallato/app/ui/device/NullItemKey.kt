/*
 * Ignores its argument, so IndexedItemKey over it yields null everywhere.
 */
package com.rallato.app.ui.device

// contentType 默认值：始终返回 null
internal object NullItemKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
