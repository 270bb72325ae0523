/*
 * Content-type mapper that returns null for every item, whatever it is.
 */
package com.rallato.app.ui.device

private object NullContentTypeMapper : Function1<Any?, Any?> {
    override fun invoke(item: Any?) = null
}
