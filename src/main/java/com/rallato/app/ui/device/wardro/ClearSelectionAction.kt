/*
 * Empties the shared selected-filter list, then sets the openBottomSheet flag to its negation, so
 * one call both clears the selection and flips the sheet flag whatever its value was before.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.rallato.app.model.WardrobeLabelClone

class ClearSelectionAction(
    private val filterSelectItemList: MutableState<SnapshotStateList<WardrobeLabelClone>>,
    private val openBottomSheet: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() :Unit{
        CloakFilterResultActivity.getFilterSelectItemList(filterSelectItemList).clear()
        CloakFilterResultActivity.setOpenBottomSheet(
            openBottomSheet,
            !CloakFilterResultActivity.getOpenBottomSheet(openBottomSheet)
        )
    }
}
