/*
 * Turns a per-item content-type function into an index-based one by reading the item at each
 * index.
 */
package com.rallato.app.ui.device

import com.rallato.app.model.BleScanResult

class IndexedContentTypeFunction(
    private val contentType: (BleScanResult) -> Any?,
    private val items: List<BleScanResult>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType.invoke(items[index])
}
