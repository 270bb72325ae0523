/*
 * A function object that ignores its argument and always returns null.
 */
package com.rallato.app.ui.device

object NullKeyFunction : (Any?) -> Void? {
    override fun invoke(item: Any?): Void? {
        return null
    }
}
