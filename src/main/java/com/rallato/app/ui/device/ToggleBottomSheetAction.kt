/*
 * Callable that flips the shared bottom-sheet open flag each time it runs.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState

private class ToggleBottomSheetAction(
    private val openBottomSheet: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        openBottomSheet.value = !openBottomSheet.value
    }
}
