/*
 * A content-type function that ignores its item and always returns null.
 */
package com.rallato.app.ui.device

import kotlin.jvm.functions.Function1

object NullContentTypeFn : Function1<Any?, Any?> {

    override fun invoke(item: Any?): Any? {
        return null
    }
}
