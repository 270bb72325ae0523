package com.rallato.app.ui.device.cook

import androidx.compose.runtime.MutableState

class TipsVisibilityToggle(
    private val isTipsShow: MutableState<Boolean>
) : Function0<Unit> {
    /**
     * The negation of the value read from isTipsShow is written back to isTipsShow.
     */
    override fun invoke() {
        setBooleanPinned(isTipsShow, !isFavoriteFlag(isTipsShow))
    }
}
