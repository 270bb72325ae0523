/*
 * Closes the bottom sheet by writing false to the shared open-sheet state when invoked.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState

internal class CloseSheetAction(private val openBottomSheet: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        WashModeListActivity.setOpenBottomSheet(openBottomSheet, false)
    }
}
