/*
 * Hides the bottom sheet in a coroutine on the given scope, then clears openBottomSheet once that
 * job ends, but only if the sheet is no longer visible. The check matters because the completion
 * handler also runs when the hide job is cancelled.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ShowSheetAction(
    private val coroutineScope: CoroutineScope,
    private val sheetState: SheetState,
    private val openBottomSheet: MutableState<Boolean>,
) : Function0<Unit> {
    override fun invoke() {
        coroutineScope.launch { sheetState.hide() }
            .invokeOnCompletion {
                if (!sheetState.isVisible) {
                    UploadClothActivity.setSelectionModeValue(openBottomSheet, false)
                }
            }
    }
}
