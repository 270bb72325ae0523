/*
 * Key function that returns null for every item it receives.
 */
package com.rallato.app.ui.device.connect

object NullKeyFunction : (Any?) -> Nothing? {
    override fun invoke(p1: Any?): Nothing? = null
}
