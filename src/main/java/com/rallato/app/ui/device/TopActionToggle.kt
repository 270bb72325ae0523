/*
 * Callback that flips isShowTopAction between true and false on each call.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState

class TopActionToggle(private val isShowTopAction: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        setShowTopAction(isShowTopAction, !getShowTopAction(isShowTopAction))
    }
}
