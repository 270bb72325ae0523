/*
 * Maps an index to the content type of items[index] through the given mapper.
 */
package com.rallato.app.ui.device

private class ItemContentTypeSelector(
    private val contentType: Function1<Any?, Any?>,
    private val items: List<Any>
) : Function1<Int, Any?> {
    override fun invoke(index: Int) = contentType.invoke(items.get(index))
}
