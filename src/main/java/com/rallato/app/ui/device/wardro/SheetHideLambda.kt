/*
 * A no-argument callback that hides the bottom sheet in a coroutine and then clears the current
 * route. When that job completes, it sets openBottomSheet to false only if the sheet really ended
 * up hidden, the same check SheetCloseCallback makes.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
class SheetHideLambda(private val coroutineScope: CoroutineScope, private val sheetState: SheetState,
                      private val currentRoute: MutableState<String>,
                      private val openBottomSheet: MutableState<Boolean>) : ()->Unit {
    override fun invoke() {
        coroutineScope.launch {
            sheetState.hide()
            CloakroomActivity.writeTextStateWrapper(currentRoute, "")
        }.invokeOnCompletion {
            if (!sheetState.isVisible) {
                CloakroomActivity.writeFlagStateHold(openBottomSheet, false)
            }
        }
    }
}
