/*
 * Gives a lazy row one DeviceItemContent body per scanned device and passes the same list as both
 * item sources, so width and padding follow the shown entries.
 */
package com.rallato.app.ui.device

import androidx.compose.foundation.lazy.y_2
import com.rallato.app.model.BleScanResult
import fc.l_2
import kotlin.jvm.internal.q_2

class DeviceRowBuilder(
    private val items: List<BleScanResult>,
    private val screenWidth: Float,
    private val activity: ChooseDeviceActivity,
) : q_2<Unit>(1), l_2<y_2, Unit> {
    override fun invoke(lazyRowScope: y_2) {
        val contentType = NullKeyFunction.INSTANCE
        // The count is items.size, so every index given to DeviceItemContent stays in range.
        lazyRowScope.d(
            items.size,
            null,
            IndexedContentTypeFunction(contentType, items),
            androidx.compose.runtime.internal.c_2.c(-632812321, true, DeviceItemContent(items, items, screenWidth, activity))
        )
    }
}
