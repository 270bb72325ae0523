/*
 * Returns the content type of the item at a numeric list index.
 */
package com.rallato.app.ui.device.wardro

class IndexedContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Any?) -> Any? {
    /**
     * Fractional indexes are truncated by toInt.
     */
    override fun invoke(itemIndex: Any?): Any? = contentType(items[(itemIndex as Number).toInt()])
}
