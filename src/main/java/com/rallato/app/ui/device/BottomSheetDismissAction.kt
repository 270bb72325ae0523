/*
 * Callable that closes the bottom sheet by setting its shared open flag to false.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState

private class BottomSheetDismissAction(
    private val openBottomSheet: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        openBottomSheet.value = false
    }
}
