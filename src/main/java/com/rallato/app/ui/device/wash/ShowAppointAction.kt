/*
 * Requests the appoint sheet by always passing true instead of toggling, so repeated taps keep the
 * same value.
 */
package com.rallato.app.ui.device.wash

import androidx.compose.runtime.MutableState

internal class ShowAppointAction(private val isShowAppoint: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        WashModeListActivity.setStateBoolSheetDelegate(isShowAppoint, true)
    }
}
