/*
 * Launches sheetState.j() in the given scope. When that coroutine completes for any reason, it
 * sets openBottomSheet to false through the activity unless sheetState.k() returns true.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.material3.d1_2
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ShowSheetAction(
    private val coroutineScope: CoroutineScope,
    private val sheetState: d1_2,
    private val openBottomSheet: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        coroutineScope.launch { sheetState.j() }
            .invokeOnCompletion { if (!sheetState.k()) CloakFilterResultActivity.setOpenBottomSheet(openBottomSheet,false) }
    }
}
