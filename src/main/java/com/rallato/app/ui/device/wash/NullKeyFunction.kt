/*
 * Function that ignores its argument and always returns null.
 */
package com.rallato.app.ui.device.wash

object NullKeyFunction : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        return null
    }
}
