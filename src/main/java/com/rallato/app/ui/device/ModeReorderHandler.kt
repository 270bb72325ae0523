/*
 * Moves a user mode from one index to another when a drag reorder reports its start and end
 * positions, then writes the list back through the activity's setter.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.ModeItem
import org.burnoutcrew.reorderable.ItemPosition

class ModeReorderHandler(private val usermodeList: MutableState<SnapshotStateList<ModeItem>>)
    : (ItemPosition, ItemPosition) -> Unit {
    override fun invoke(from: ItemPosition, to: ItemPosition) {
        val modifyList = WashModeListActivity.getUsermodeList(usermodeList)
        LogHelper.loge("from = $from  to = $to")
        // The item is removed before it is inserted, so to.index refers to the shortened list;
        // moving index 0 to 2 in [A, B, C] gives [B, C, A].
        val fromItem = modifyList.removeAt(from.index)
        modifyList.add(to.index, fromItem)
        WashModeListActivity.setListItem(usermodeList, modifyList)
    }
}
