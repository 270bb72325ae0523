package com.rallato.app.ui.main

import androidx.compose.runtime.MutableState

/**
 * Adapts setBottomSheetOpen to a (Boolean) -> Unit callback.
 */
class SetBottomSheetOpenAction(
    private val openBottomSheet: MutableState<Boolean>
) : (Boolean) -> Unit {
    override fun invoke(open: Boolean): Unit {
        setBottomSheetOpen(openBottomSheet, open)
    }

}
