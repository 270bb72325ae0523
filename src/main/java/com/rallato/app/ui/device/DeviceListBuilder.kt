/*
 * Builds the device picker's lazy list with one item per device category, each drawn by a single
 * shared DeviceGridItemContent.
 */
package com.rallato.app.ui.device

import android.content.Context

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState

import com.rallato.app.model.DeviceCategory

/**
 * Jetpack Compose Lazy 内容构建器
 * 创建设备列表的 Item 内容
 */
class DeviceListBuilder(
    private val dataListDelegate: MutableState<List<DeviceCategory>>,
    private val screenWidth: Float,
    private val context: Context,
    private val activity: ChooseDeviceActivity
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // 每个设备分类对应一个 Item
        val itemContent = DeviceGridItemContent(dataListDelegate, screenWidth, context, activity)
        // The count comes from the state's current list, and each item looks up its category in
        // that list again by index.
        scope.items(dataListDelegate.value.size) { index ->
            itemContent(this, index)
        }
    }
}
