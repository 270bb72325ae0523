package com.rallato.app.ui.device.wardro

import androidx.compose.runtime.t1_2

class ClearSelectionAction(
    private val filterSelectItemList: t1_2,
    private val openBottomSheet: t1_2
) : () -> Unit {
    /**
     * Empties the selection first, then flips the sheet flag, so calling this with the sheet open
     * closes it.
     */
    override fun invoke() :Unit{
        CloakFilterResultActivity.getFilterSelectItemList(filterSelectItemList).clear()
        CloakFilterResultActivity.setOpenBottomSheet(
            openBottomSheet,
            !CloakFilterResultActivity.getOpenBottomSheet(openBottomSheet)
        )
    }
}
