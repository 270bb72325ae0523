/*
 * Opens the appointment sheet and starts a wash mode refresh for this activity's device at the
 * same time.
 */
package com.rallato.app.ui.device.wash

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ShowAppointDialogAction(
    private val coroutineScope: CoroutineScope,
    private val activity: WashModeListActivity,
    private val isShowAppointDelegate: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        // The refresh is launched but not awaited, so the sheet flag below is set at once and the
        // sheet may show before the refresh ends.
        coroutineScope.launch {
            syncWashMode(activity)
        }
        WashModeListActivity.setStateBoolSheetDelegate(isShowAppointDelegate, true)
    }
}
