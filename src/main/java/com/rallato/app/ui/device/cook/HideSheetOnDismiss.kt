/*
 * Callback that ignores its Throwable argument and clears openBottomSheet only once the sheet
 * state reports it is no longer visible.
 */
package com.rallato.app.ui.device.cook

import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState

class HideSheetOnDismiss(
    private val sheetState: SheetState,
    private val openBottomSheet : MutableState<Boolean>
) : Function1<Throwable?, Unit> {
    override fun invoke(it: Throwable?) {
        if (!sheetState.isVisible) {
            CookerHoodModeActivity.setOpenBottomSheet((openBottomSheet), false);
        }
    }
}
