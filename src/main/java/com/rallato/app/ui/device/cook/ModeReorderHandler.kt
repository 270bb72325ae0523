/*
 * Applies a drag-to-reorder move to the shared mode list. It takes the item out at its old index
 * and inserts it at the new one, changing the Compose list in place.
 */
package com.rallato.app.ui.device.cook

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.DeviceModeClone
import org.burnoutcrew.reorderable.ItemPosition

class ModeReorderHandler(
    private val dishModeList: MutableState<SnapshotStateList<DeviceModeClone>>
) : (ItemPosition, ItemPosition) -> Unit {
    override fun invoke(from: ItemPosition, to: ItemPosition) {
        dishModeList.value.let {
            LogHelper.loge("from = ${from}  to = $to")
            // The item is removed first, so to.index counts positions in the shortened list. For
            // example, moving index 0 to 2 in [A, B, C] gives [B, C, A].
            it.add(to.index, it.removeAt(from.index))
            dishModeList.value = it
        }
    }
}
