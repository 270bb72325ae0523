/*
 * Moves one mode item to a dragged-to position and stores the list back into its state holder.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.ModeItem
import org.burnoutcrew.reorderable.ItemPosition

class DishModeReorderHandler(
    private val dishModeList: MutableState<SnapshotStateList<ModeItem>>
): Function2<ItemPosition, ItemPosition, Unit> {


    override fun invoke(from: ItemPosition, to: ItemPosition) {
        DishModeActivity.setDishModeList(dishModeList, DishModeActivity.getDishModeList(dishModeList).apply {
            LogHelper.loge("from = ${from}  to = ${to}")
            // removeAt runs first, so [A, B, C, D] with from 0 and to 2 becomes [B, C, D] and then
            // [B, C, A, D].
            add(to.index, removeAt(from.index))
        })
    }
}
