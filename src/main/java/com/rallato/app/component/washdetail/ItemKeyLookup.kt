package com.rallato.app.component.washdetail

import com.rallato.app.model.DeviceItemModel

import kotlin.jvm.internal.Lambda

// Reads the item at the index; no value is returned for it.
class ItemKeyLookup(private val items: List<DeviceItemModel>): Lambda<Any?>(1), Function1<Int, Any?> {
    /**
     * Throws for an index outside items. Any index in range yields null.
     */
    override fun invoke(numValue: Int): Any? {
        items.get(numValue)
        return null
    }
}
