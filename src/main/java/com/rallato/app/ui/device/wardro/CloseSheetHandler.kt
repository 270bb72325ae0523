/*
 * Hides the bottom sheet in a coroutine, then clears the shared route string. Once that job ends,
 * even by cancellation, the open flag is set to false only if the sheet is really invisible.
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
class CloseSheetHandler(
    private val scope: CoroutineScope,
    private val sheetState: SheetState,
    currentRouteState: MutableState<String>,
    openBottomSheetState: MutableState<Boolean>
) : () -> Unit {

    private var currentRoute by currentRouteState
    private var openBottomSheet by openBottomSheetState

    override fun invoke() {
        scope.launch {
            sheetState.hide()
            currentRoute = ""
        }.invokeOnCompletion {
            // If the hide was cancelled while the sheet still shows, the open flag stays true.
            if (!sheetState.isVisible) {
                openBottomSheet = false
            }
        }
    }
}
