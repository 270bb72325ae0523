/*
 * Writes back the negation of what readTimerRunning reports for isTipsShow, so each call toggles
 * it.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState

class TipsToggleAction(private val isTipsShow: MutableState<Any?>) : () -> Unit {
    override fun invoke() {
        CookDetailActivity.applyTimerRunning(isTipsShow, !CookDetailActivity.readTimerRunning(isTipsShow))
    }
}
