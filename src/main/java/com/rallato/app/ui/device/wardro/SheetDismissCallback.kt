/*
 * Job completion handler that sets openBottomSheet to false only when the sheet is no longer
 * visible, whatever the job's outcome.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState

class SheetDismissCallback(
    private val sheetState: SheetState,
    private val openBottomSheet: MutableState<Boolean>,
) : (Throwable?) -> Unit {
    override fun invoke(e: Throwable?) {
        if (!sheetState.isVisible) openBottomSheet.value = false
    }
}
