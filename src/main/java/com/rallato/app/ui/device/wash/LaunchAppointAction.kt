/*
 * Click action that launches a province refresh in the given scope and then sets the
 * `$isShowAppointDelegate` state to true.
 */
package com.rallato.app.ui.device.wash

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class LaunchAppointAction(
    private val `$coroutineScope`: CoroutineScope,
    private val `$activity`: WashModeListActivity,
    private val `$isShowAppointDelegate`: MutableState<Boolean>,
) : Function0<Unit> {
    override fun invoke() {
        `$coroutineScope`.launch {
            ModeLoadCoroutine(`$activity`)
        }
        // This runs without waiting for the launched refresh to finish.
        WashModeListActivity.setStateBoolSheetDelegate(`$isShowAppointDelegate`, true)
    }
}
