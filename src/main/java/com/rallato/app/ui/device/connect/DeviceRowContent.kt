/*
 * Fills a lazy list with one device card per BleDevice, sharing one DeviceItemContent across all
 * indices.
 */
package com.rallato.app.ui.device.connect

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.unit.Dp

import com.rallato.app.model.BleDevice

class DeviceRowContent(
    private val items: List<@JvmSuppressWildcards BleDevice>,
    private val screenWidth: Dp,
    private val activity: ChooseDeviceActivity
) : (LazyListScope) -> Unit {
    override fun invoke(lazyRow: LazyListScope) {
        // The list goes in as both items and allItems, so card width and first-card padding use
        // this row's devices.
        val itemContent = DeviceItemContent(items, items, screenWidth, activity)
        lazyRow.items(
            items.size,
            null,
            IndexedContentTypeFunction(NullKeyFunction, items)
        ) { index -> itemContent(this, index) }
    }
}
