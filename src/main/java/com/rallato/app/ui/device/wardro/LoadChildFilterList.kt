/*
 * Fills the shared selection list with one category's labels, then flips the bottom sheet's open
 * state so the sheet can show that category's options.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.WardrobeLabelClone

class LoadChildFilterList(
    private val childFilterMap: SnapshotStateMap<String, SnapshotStateList<WardrobeLabelClone>>,
    private val cate: String,
    private val filterSelectItemList: MutableState<SnapshotStateList<WardrobeLabelClone>>,
    private val openBottomSheet: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        // Clearing first replaces rather than appends, so the list holds only this category's
        // labels. The !! throws if cate has no entry in childFilterMap.
        CloakFilterResultActivity.getFilterSelectItemList(filterSelectItemList).clear()
        CloakFilterResultActivity.getFilterSelectItemList(filterSelectItemList)
            .addAll(childFilterMap[cate]!!)
        LogHelper.loge("filterSelectItemList ======= ${CloakFilterResultActivity.getFilterSelectItemList(filterSelectItemList)}")

        // This toggles rather than opens, so a call made while the sheet is already open closes
        // it.
        CloakFilterResultActivity.setOpenBottomSheet(
            openBottomSheet,
            !CloakFilterResultActivity.getOpenBottomSheet(openBottomSheet)
        )
    }
}
