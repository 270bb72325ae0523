/*
 * Reloads the label list for a chosen group. The shared list is cleared at once. The launched
 * coroutine then calls loadWardrobeLabels with the group and a bought or unbought type, and copies
 * each label from uiState into the list. A creation entry is appended to labels whose first item
 * has a code.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.WardrobeLabelClone
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class GroupSelectedAction(
    private val coroutineScope: CoroutineScope,
    private val wardroList: MutableState<SnapshotStateList<WardrobeLabelClone>>,
    private val model: DeviceViewModel,
    private val sheetTitle: MutableState<String>,
) : (String) -> Unit {

    override fun invoke(group: String) {
        wardroList.value.clear()
        coroutineScope.launch {
            // Only the exact title 未买 selects unBought; any other title, including an empty one,
            // selects bought.
            val type= if(sheetTitle.value =="未买") "unBought" else "bought"
            model.loadWardrobeLabels(group, type)
            // If the view model holds no label list, the shared list stays empty after the earlier
            // clear.
            if (model.uiState.user.wardrobe_label_list.isPresent) {
                model.uiState.user.wardrobe_label_list.get().forEachIndexed { _, wardrobeLabel ->
                    wardroList.value.add(WardrobeLabelClone.transform(wardrobeLabel))
                }
                if(wardroList.value.isNotEmpty()){
                    wardroList.value.forEach { item->
                        // A label with no items gets no "新建" entry.
                        if (item.data.isEmpty()) return@forEach
                        // A first item with an empty code leaves the label unchanged, with no
                        // creation entry added.
                        if (item.data.first().code.isNotEmpty()) {
                            var newData = item.data.toMutableList()
                            newData.add(WardrobeLabelClone.init("新建",item.type
                            ))
                            item.data = newData
                        }
                        LogHelper.loge("wardroList `=`===========  $item")
                    }
                }
                wardroList.value.map {
                    LogHelper.loge("sectionListItem ============ $it")
                }
            }
        }
    }

}
