/*
 * Maps an index to null after looking it up in items, so an index outside the list throws
 * IndexOutOfBoundsException.
 */
package com.rallato.app.ui.device.ice

import com.rallato.app.model.DeviceFunction

internal class ItemAtIndexLambda(private val items: List<DeviceFunction>) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        items[index]

        return null
    }
}
