/*
 * Renders one row of a lazy list. Each row takes one sub-list from the grouped settings, chosen by
 * the row index, and lays its mode settings side by side. Every setting is drawn at the same width
 * and gets its own click action. A vertical gap follows each row.
 */
package com.rallato.app.ui.device.wash

import android.content.Context
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.rallato.app.component.washdetail.ModeSettingItem
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceSettingClone

internal class WashItemListContent(private val items: List<List<DeviceSettingClone>>, private val screenWidth: Float, private val currentDevice: DeviceAppVO, private val context: Context) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]
        Row(Modifier.padding(horizontal = 20.dp)) {
            for (i in item.indices) {
                // 左右间距
                val spacing = 56f
                ModeSettingItem(
                    item[i],
                    (this@WashItemListContent.screenWidth - spacing) / 2,
                    WashModeClickAction(this@WashItemListContent.currentDevice, this@WashItemListContent.context, item[i])
                )
                // A gap follows every item, including the last one in the row.
                Spacer(Modifier.width(16.dp))
            }
        }
        Spacer(Modifier.height(16.dp))
    }
}
