/*
 * Hides the bottom sheet in a coroutine. When that coroutine finishes or is cancelled, it clears
 * the open flag if the sheet is no longer visible, so the flag is never dropped while the sheet
 * still shows.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
internal class SheetOpenAction(
    private val scope: CoroutineScope,
    private val sheetState: SheetState,
    private val openBottomSheet: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        scope.launch { sheetState.hide() }.invokeOnCompletion {
            if (!sheetState.isVisible) {
                MultiCloakClothDetailActivity.setOpenBottomSheet(openBottomSheet, false)
            }
        }
    }
}
