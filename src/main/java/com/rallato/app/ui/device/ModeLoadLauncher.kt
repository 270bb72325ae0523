/*
 * Loads a device's user modes in a coroutine, copies the cached list into shared Compose state and
 * selects the entry matching the current mode. invoke only starts the work and returns before the
 * list or selection change.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.DeviceModeClone
import com.rallato.app.model.UserDeviceModeStatsClone
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ModeLoadLauncher(
    private val coroutineScope: CoroutineScope,
    private val isFullParam: MutableState<Boolean>,
    private val model: DeviceViewModel,
    private val activity: ProgramActivity,
    private val selectedModeIndex: MutableState<Int>,
    private val userModes: MutableState<MutableList<DeviceModeClone>>,
    private val currentMode: MutableState<DeviceModeClone>,
    private val showName: MutableState<String>
) : Function0<Unit> {

    override fun invoke() {
        isFullParam.value = false
        LogHelper.loge(" AppHelper.isReset ====== ${AppHelper.isReset()}")
        coroutineScope.launch {
            try {
                // A failure here is logged and swallowed, so the cache below is still read with
                // whatever it already holds.
                model.getUserMode(activity.deviceId)
            } catch (e: Exception) {
                LogHelper.loge("getUserMode Exception ------------ ${e.stackTraceToString()}")
            }
            // Nothing changes when the cache has no entry for this device id; toMutableList makes
            // a new list, so userModes is not the cache's own list.
            AppHelper.getModeCacheList()[activity.deviceId]?.let { cacheList ->
                userModes.value = cacheList.toMutableList()
                val name = currentMode.value.getChineseName()
                // With no current mode name, the display name and the global stats list are
                // refreshed from the current mode, each stats entry passing through reTransform.
                if (name.isEmpty()) {
                    if (userModes.value[0] == null)
                        DeviceModeClone.Companion.empty() else userModes.value[0]
                    showName.value = currentMode.value.getChineseName()
                    val statsList =
                        currentMode.value.getUserDeviceModeStatsList()
                    val mapped =
                        statsList.map { UserDeviceModeStatsClone.reTransform(it) }.toMutableList()
                    AppHelper.setUserDeviceModeStatsList(mapped)
                }
                val chineseName = currentMode.value.getChineseName()
                val matched =
                    userModes.value.firstOrNull { it.getChineseName() == chineseName }
                // Falls back to the last index: three modes with no name match give 2, an empty
                // list gives -1.
                if (matched == null) {
                    selectedModeIndex.value = userModes.value.size - 1
                } else {
                    selectedModeIndex.value = userModes.value.indexOf(matched)
                }
            }
        }
    }
}
