/*
 * Fills a lazy list with one row per BleScanResult. The count is list.size and no keys are passed,
 * so rows are keyed by position, and a single DeviceItemContent draws every row.
 */
package com.rallato.app.ui.device

import androidx.compose.foundation.lazy.LazyListScope
import com.rallato.app.model.BleScanResult

class DeviceListContent(val list: List<BleScanResult>, val activity: AddDeviceActivity) :
    Function1<LazyListScope, Unit> {
    override fun invoke(lazyListScope: LazyListScope) {
        var list2 = list
        val content = DeviceItemContent(list2, activity)
        lazyListScope.items(
            count = list2.size,
            key = null,
            contentType = DeviceKeyLambda(list2),
            itemContent = { index -> content.invoke(index) })
    }
}
