/*
 * Fills three Compose-observed lists of user modes, modes and personal recipes from one coroutine,
 * choosing between fixed local entries and view-model requests by the app's data source. In the
 * internet branch the lists are filled from shared view-model state: the success flag and device
 * state are read after each call, and the flag is reset between the two requests.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.CookRecipe
import com.rallato.app.model.DataSource
import com.rallato.app.model.Device2
import com.rallato.app.model.ModeItem
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class LoadModesLauncher(
    private val scope: CoroutineScope,
    private val model: DeviceViewModel,
    private val activity: CookModeListActivity,
    private val usermodeListDelegate: MutableState<SnapshotStateList<ModeItem>>,
    private val modelistDataDelegate: MutableState<SnapshotStateList<ModeItem>>,
    private val personalDataDelegate: MutableState<SnapshotStateList<CookRecipe>>,
) {
    /**
     * Each access reads the current value of its MutableState, so adds go to whatever list the
     * state holds at that moment.
     */
    private val usermodeList by usermodeListDelegate
    private val modelistData by modelistDataDelegate
    private val personalData by personalDataDelegate

    fun start() {
        scope.launch {
            if (AppHelper.dataSorce != DataSource.INTERNET) {
                // Without the internet data source the lists are filled with sample entries
                usermodeList.add(Device2.mockModeVO("健康蒸"))
                usermodeList.add(Device2.mockModeVO("空气炸"))
                usermodeList.add(Device2.mockModeVO("烘焙"))
                usermodeList.add(Device2.mockModeVO("红烧"))
                usermodeList.add(Device2.mockModeVO("解冻"))

                modelistData.add(Device2.mockModeVO("清蒸"))
                modelistData.add(Device2.mockModeVO("烧烤"))
                modelistData.add(Device2.mockModeVO("炙烤"))
                modelistData.add(Device2.mockModeVO("焗炸"))
                modelistData.add(Device2.mockModeVO("烟熏"))

                personalData.add(Device2.mockRecipeVO("大王叫我来巡山"))
            } else {
                // The request's result is not returned; it is read from requestSuccess and
                // deviceState after this call returns.
                model.loadModes(activity.getSortKey(), AppHelper.swtichSort.toString())
                if (model.requestSuccess().value == true) {
                    // Lists are cleared only on success, so a failed request leaves the earlier
                    // entries in place.
                    usermodeList.clear()
                    modelistData.clear()
                    LogHelper.loge("AppHelper.swtichSort = " + AppHelper.swtichSort)
                    // userModes is optional; when absent, the list stays empty after the clear
                    // above.
                    if (model.deviceState().device.current.userModes.isPresent) {
                        usermodeList.addAll(model.deviceState().device.current.userModes.get().map { ModeItem.transform(it) })
                    }
                    if (model.deviceState().device.current.modes.isPresent) {
                        modelistData.addAll(model.deviceState().device.current.modes.get().map { ModeItem.transform(it) })
                    }
                    // Resetting here keeps a true left by the mode request from being taken as
                    // success of the recipe request below.
                    model.resetRequestSuccess()
                }
                model.loadCustomizeRecipes(activity.getSortKey())
                if (model.requestSuccess().value == true) {
                    personalData.clear()
                    personalData.addAll(model.deviceState().device.current.customizeRecipes.get().map { CookRecipe.transfer(it) })
                    // Reverses the device's order, so recipes [a, b, c] show as [c, b, a].
                    personalData.reverse()
                    LogHelper.loge("11111111111personalData.size =  " + personalData.size)
                    model.resetRequestSuccess()
                }
            }
        }
    }
}
