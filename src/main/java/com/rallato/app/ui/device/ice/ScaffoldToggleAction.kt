/*
 * Toggles a bottom sheet between collapsed and expanded, launching the suspending change on the
 * given scope so a plain callback can call it.
 */
package com.rallato.app.ui.device.ice

import androidx.compose.material.BottomSheetScaffoldState
import androidx.compose.material.ExperimentalMaterialApi

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterialApi::class)
internal class ScaffoldToggleAction(
    private val coroutineScope: CoroutineScope,
    private val scaffoldState: BottomSheetScaffoldState
) : Function0<Unit> {

    override fun invoke() {
        coroutineScope.launch {
            var state = scaffoldState
            // The state is checked when the coroutine runs, not when invoke is called, and any
            // sheet not collapsed gets collapsed.
            if (state.bottomSheetState.isCollapsed) {
                state.bottomSheetState.expand()
            } else {
                state.bottomSheetState.collapse()
            }
        }
    }
}
