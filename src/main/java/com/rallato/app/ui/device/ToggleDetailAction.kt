/*
 * Click action for a mode's detail view. It flips the full flag through the activity's proxies,
 * then copies the mode's name, description and parameter stats into the shared states and logs the
 * flag's new value.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.toMutableStateList

import com.rallato.app.helper.LogHelper

class ToggleDetailAction(
    private val item: CookerHoodModeItem,
    private val isFullState: MutableState<Boolean>,
    private val modeNameState: MutableState<String>,
    private val modeDescState: MutableState<String>,
    private val paramStatsListState: MutableState<*>
) : () -> Unit {

    override fun invoke() {
        // The flip comes first, so two clicks restore the flag, while name, description and stats
        // stay those of the last clicked mode.
        CookerHoodModeActivity.writeIsFullProxy(isFullState, !CookerHoodModeActivity.readIsFullProxy(isFullState))
        CookerHoodModeActivity.writeDeviceNameProxy(modeNameState, item.name)
        CookerHoodModeActivity.writeStatusTextProxy(modeDescState, item.desc)
        // toMutableStateList builds a new snapshot list from paramStats, so edits to the panel
        // list leave item.paramStats as it was.
        CookerHoodModeActivity.writePanelStateProxy(paramStatsListState, item.paramStats.toMutableStateList())
        LogHelper.loge("detailHeight ======    ${CookerHoodModeActivity.readIsFullProxy(isFullState)}")
    }
}
