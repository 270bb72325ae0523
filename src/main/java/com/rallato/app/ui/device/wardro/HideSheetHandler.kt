/*
 * Hides the bottom sheet without clearing the route, unlike the close handler. The open flag is
 * cleared in the job's completion callback only if the sheet is no longer visible.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
class HideSheetHandler(
    private val scope: CoroutineScope,
    private val sheetState: SheetState,
    openBottomSheetState: MutableState<Boolean>
) : () -> Unit {

    private var openBottomSheet by openBottomSheetState

    override fun invoke() {
        scope.launch {
            sheetState.hide()
        }.invokeOnCompletion {
            if (!sheetState.isVisible) {
                openBottomSheet = false
            }
        }
    }
}
