/*
 * Completion callback that clears the bottom sheet's open flag only when the sheet is no longer
 * visible. Any Throwable passed in is ignored.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState

@OptIn(ExperimentalMaterial3Api::class)
internal class SheetCloseHandler(
    private val sheetState: SheetState,
    private val openBottomSheet: MutableState<Boolean>,
) : (Throwable?) -> Unit {
    override fun invoke(it: Throwable?) {
        if (!sheetState.isVisible) {
            MultiCloakClothDetailActivity.setOpenBottomSheet(openBottomSheet, false)
        }
    }
}
