/*
 * Used as a completion handler, it sets openBottomSheet to false through the activity unless the
 * sheet is still visible, whether or not the job failed.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState

class DismissSheetOnCompletion(
    private val sheetState: SheetState,
    private val openBottomSheet: MutableState<Boolean>
) : Function1<Throwable?, Unit> {
    override fun invoke(throwable: Throwable?) {
        if (!sheetState.isVisible) CloakFilterResultActivity.setOpenBottomSheet(openBottomSheet,false)
    }
}
