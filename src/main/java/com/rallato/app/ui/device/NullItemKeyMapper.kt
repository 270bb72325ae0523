/*
 * Behaves exactly like NullItemKey: any argument, null included, gives null.
 */
package com.rallato.app.ui.device

// contentType 默认值：始终返回 null
internal object NullItemKeyMapper : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
