/*
 * Loads wardrobe labels and flattens them into one wardroList for display. Invoking it launches a
 * coroutine and returns at once. The coroutine asks the view model for labels under the fourth
 * tab's route, then refills wardroList with each group's converted data items, each group followed
 * by one "新建" entry.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.BottomBarModel
import com.rallato.app.model.WardrobeLabelClone
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.jvm.optionals.getOrDefault

/**
 * 加载衣柜标签列表（异步调用 VM）。
 */
class WardrobeLabelLoadTask(
    private val coroutineScope: CoroutineScope,
    private val model: DeviceViewModel,
    private val tabs: List<BottomBarModel>,
    private val wardroList: MutableState<SnapshotStateList<WardrobeLabelClone>>,
) : () -> Unit {
    override fun invoke() {
        coroutineScope.launch {
            // tabs must hold at least four entries, since index 3 is read.
            model.loadWardrobeLabels(tabs[3].route, "")
            if (model.uiState.user.wardrobe_label_list
                    .isPresent
            ) {
                // Cleared only when a label list is present; otherwise the previous entries
                // remain.
                wardroList.value.clear()
                model.uiState.user.wardrobe_label_list.get().forEachIndexed { index, wardrobeLabel ->
                    wardrobeLabel.data.getOrDefault(listOf()).forEach {
                        LogHelper.loge("wardrobeLabel.data ============ $it   ")
                        wardroList.value.add(WardrobeLabelClone.transform(it))
                    }
                    // Added once per group even when the group has no data, so groups with two
                    // items and zero items give [a, b, 新建, 新建].
                    wardroList.value.add(
                        WardrobeLabelClone.init(
                            "新建",
                            "",
                        ),
                    )
                }
            }
        }
    }
}
