/*
 * Fills a lazy list with one row per device. It serves as the content block of a lazy list, reads
 * the current device list size and hands each row's drawing to a single shared item renderer.
 */
package com.rallato.app.ui.device.connect

import android.content.Context

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState

import com.rallato.app.model.DeviceSupportList

/**
 * 构建列表内容
 */
class DeviceListContent(
    private val dataList: MutableState<out List<DeviceSupportList>>,
    private val screenWidth: Float,
    private val appContext: Context,
    private val activity: ChooseDeviceActivity
) : (LazyListScope) -> Unit {

    /**
     * The list is read once here only for its size. Every item re-reads it by index through one
     * shared DeviceListItemContent.
     */
    override fun invoke(scope: LazyListScope) {
        val deviceList = dataList.value
        val itemContent = DeviceListItemContent(dataList, screenWidth, appContext, activity)
        // Indexes run from 0 up to one less than the size read above.
        scope.items(count = deviceList.size) { index ->
            itemContent(this, index)
        }
    }
}
