/*
 * Flips isShowTopAction on each call, reading its current value through the activity's helper and
 * writing back the negation.
 */
package com.rallato.app.ui.device.wash

import androidx.compose.runtime.MutableState

internal class ToggleTopAction(
    private val isShowTopAction: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        WashModeListActivity.setStateBoolSpinnerDelegate(isShowTopAction, !WashModeListActivity.getStateBoolSpinnerDelegate(isShowTopAction))
    }
}
