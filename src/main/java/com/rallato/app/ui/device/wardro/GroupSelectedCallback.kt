/*
 * Reacts to a chosen group by emptying the shared label list, then, in a coroutine, sending the
 * group and a purchase status to the view model and rebuilding the list from the user's
 * wardrobe_label_list. Only the sheet title "未买" maps to "unBought", and any other title maps to
 * "bought". While rebuilding, every entry whose last data element has a non-empty code gets a
 * trailing "新建" entry of its own type.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.WardrobeLabelClone
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class GroupSelectedCallback(
    private val coroutineScope: CoroutineScope,
    private val wardroList: MutableState<SnapshotStateList<WardrobeLabelClone>>,
    private val model: DeviceViewModel,
    private val sheetTitle: MutableState<String>
) : Function1<String, Unit> {
    override fun invoke(group: String) {
        UploadClothActivity.readUrlSnapshots(wardroList)
            .clear()
        coroutineScope.launch {
            val groupStatus =
                if (UploadClothActivity.readCurrentWardroName(sheetTitle) == "未买")
                    "unBought"
                else
                    "bought"
            model.updateGroupStatus(group, groupStatus)
            // When the optional list is absent, the shared list stays empty after the clear above.
            if (model.currentState().user.wardrobe_label_list.isPresent) {
                val wardrobeLabel = model.currentState().user.wardrobe_label_list.get()
                for (label in wardrobeLabel) {
                    UploadClothActivity.readUrlSnapshots(wardroList).add(
                        WardrobeLabelClone.transform(
                            label
                        )
                    )
                    // The scan covers the whole list after every add, so entries added earlier are
                    // checked again each time; data.last() requires each entry to hold at least
                    // one data element.
                    if (UploadClothActivity.readUrlSnapshots(wardroList).isNotEmpty()) {
                        for (wardrobeLabelClone in UploadClothActivity.readUrlSnapshots(wardroList)) {
                            if (wardrobeLabelClone.data.last().code.isNotEmpty()) {
                                wardrobeLabelClone.setData(
                                    wardrobeLabelClone.data.toMutableList().apply {
                                        add(
                                            WardrobeLabelClone.init("新建", wardrobeLabelClone.type)
                                        )
                                    }
                                )
                            }
                            LogHelper.loge("wardroList `=`===========  $wardrobeLabelClone")
                        }
                    }
                }
                // Logs every entry of the rebuilt list once all labels are added.
                UploadClothActivity.readUrlSnapshots(wardroList).map {
                    LogHelper.loge("sectionListItem ============ $it")
                }
            }
        }
    }
}
