/*
 * Maps a list index to a content type by passing the item at that index to the wrapped function.
 */
package com.rallato.app.ui.device.cook

import com.rallato.app.model.DeviceModeClone

class ClearListContentTypeAdapter(
    private val contentType: Function1<DeviceModeClone, Any?>,
    private val items: List<DeviceModeClone>
) : Function1<Int, Any?> {
    operator override fun invoke(index: Int): Any? {
        return contentType.invoke(items[index])
    }
}
