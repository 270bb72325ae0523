/*
 * Ignores its argument and always returns null, for use wherever an (Any?) -> Any? function is
 * expected.
 */
package com.rallato.app.ui.device

internal object NullContentType : (Any?) -> Nothing? {
    override fun invoke(selectedMode: Any?): Nothing? = null
}
