/*
 * A (Throwable?) -> Unit completion handler that, once a job ends normally, by cancellation or by
 * failure, sets openBottomSheet to false only if the sheet is no longer visible; the cause is
 * ignored.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState

@OptIn(ExperimentalMaterial3Api::class)
class SheetCloseCallback (private val sheetState: SheetState,
                          private val openBottomSheet: MutableState<Boolean>) : (Throwable?)->Unit {
    override fun invoke(cause: Throwable?) {
        if (!sheetState.isVisible) {
            CloakroomActivity.writeFlagStateHold(openBottomSheet, false)
        }
    }
}
