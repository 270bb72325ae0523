/*
 * Flips the tips flag by writing, through setBooleanPinned, the negation of what isFavoriteFlag
 * reads from isTipsShow.
 */
package com.rallato.app.ui.device.cook

import androidx.compose.runtime.MutableState

/**
 * Toggles whether the tips are shown.
 */
class ToggleTipsAction(
    private val isTipsShow: MutableState<Any>
) : () -> Unit {

    override fun invoke() {
        CookDetailActivity.setBooleanPinned(isTipsShow, !CookDetailActivity.isFavoriteFlag(isTipsShow))
    }
}
