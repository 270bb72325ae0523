/*
 * Function that ignores its argument and always returns null.
 */
package com.rallato.app.ui.device.wardro

object NoOpConsumer : Function1<Any?, Nothing?> {
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
