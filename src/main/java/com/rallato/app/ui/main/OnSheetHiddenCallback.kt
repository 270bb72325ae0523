/*
 * Completion handler for a sheet-hide call: once the sheet is no longer visible, it sets the open
 * flag to false; the Throwable is ignored.
 */
package com.rallato.app.ui.main

import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState

class OnSheetHiddenCallback(
    private val sheetState: SheetState,
    private val openBottomSheet: MutableState<Boolean>
) {
    operator fun invoke(e: Throwable?) {
        if (!sheetState.isVisible) {
            openBottomSheet.value = false
        }
    }
}
