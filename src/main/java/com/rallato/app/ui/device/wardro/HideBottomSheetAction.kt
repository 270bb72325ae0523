/*
 * Called as a no-argument function, it sets the shared openBottomSheet state to false.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.runtime.MutableState

class HideBottomSheetAction(val openBottomSheet: MutableState<Boolean>): Function0<Unit> {
    override fun invoke() {
        openBottomSheet.value = false
    }
}
