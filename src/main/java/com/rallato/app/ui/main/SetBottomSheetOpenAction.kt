package com.rallato.app.ui.main

import androidx.compose.runtime.MutableState

/**
 * Adapts the openBottomSheet state to a (Boolean) -> Unit callback.
 */
class SetBottomSheetOpenAction(
    private val openBottomSheet: MutableState<Boolean>
) : (Boolean) -> Unit {
    override fun invoke(open: Boolean): Unit {
        openBottomSheet.value = open
    }

}
