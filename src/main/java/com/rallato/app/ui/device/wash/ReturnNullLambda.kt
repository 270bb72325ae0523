/*
 * A content-type function that gives null for every item.
 */
package com.rallato.app.ui.device.wash

internal object ReturnNullLambda : Function1<Any?, Nothing?> {
    override fun invoke(it: Any?): Nothing? {
        return null
    }
}
