/*
 * Draws one setting row inside a lazy item. It takes the row at the given index and lays its
 * settings side by side with 20dp horizontal padding. Each ModeSettingItem gets a width of
 * (screenWidth - 56) / 2, a NoticeClickAction and a SaveStateAction built for that setting. For
 * example, a screenWidth of 360 gives (360 - 56) / 2 = 152 per item.
 */
package com.rallato.app.ui.device.cook

import android.content.Context
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.rallato.app.component.washdetail.ModeSettingItem
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceSettingClone
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Ref

/**
 * Renders one row of setting items (two per row) inside the lazy column.
 */
class WashDetailItemsContent(
    private val items: List<List<DeviceSettingClone>>,
    private val screenWidth: Float,
    private val currentDevice: Ref.ObjectRef<DeviceAppVO>,
    private val context: Context,
    private val noticeContent: MutableState<String>,
    private val noticeTitle: MutableState<String>,
    private val noticeImg: MutableState<String>,
    private val noticeUrl: MutableState<String>,
    private val noticeCancelable: MutableState<Boolean>,
    private val isShowNotice: MutableState<Boolean>,
    private val coroutineScope: CoroutineScope,
    private val model: DeviceViewModel,
    private val activity: CookerHoodModeActivity
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // index must be below items.size. The rows come from chunked(2), so each row holds one or
        // two settings.
        val rowItems = items[index]
        Row(Modifier.padding(horizontal = 20.dp)) {
        // A fresh pair of actions is created per setting on each composition. Each pair is bound
        // to its own deviceSettingClone and to the shared notice holders.
        rowItems.forEachIndexed { _, deviceSettingClone ->
            ModeSettingItem(
                deviceSettingClone,
                (screenWidth - 56) / 2,
                NoticeClickAction(
                    currentDevice,
                    context,
                    deviceSettingClone,
                    noticeContent,
                    noticeTitle,
                    noticeImg,
                    noticeUrl,
                    noticeCancelable,
                    isShowNotice,
                ),
                SaveStateAction(
                    coroutineScope,
                    model,
                    activity,
                    deviceSettingClone,
                ),
            )
            // Added after every item, the last one included, so a row of one item is followed by a
            // single 16dp gap.
            Spacer(Modifier.width(16.dp))
        }
        }
        // Placed outside the Row, so it adds a 16dp vertical gap below each row rather than beside
        // it.
        Spacer(Modifier.height(16.dp))
    }
}
