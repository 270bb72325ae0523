/*
 * Click handler that sets the bottom-sheet flag to true, never closing it.
 */
package com.rallato.app.ui.device.cook

import androidx.compose.runtime.MutableState

class OpenBottomSheetClick(private val openBottomSheet: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        openBottomSheet.value = true
    }
}
