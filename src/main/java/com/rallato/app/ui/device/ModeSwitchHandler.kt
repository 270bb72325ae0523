/*
 * Switches the sort order of the mode list. It records the chosen index, toggles edit visibility,
 * stores a one-based sort value in AppHelper, starts reloading the user, mode, package and section
 * lists in a coroutine, and reports an analytics event carrying the sort value.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.MobAgent
import com.rallato.app.model.ModeItem
import com.rallato.app.ui.device.DeviceModeListActivity.ModeSection
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ModeSwitchHandler(
    private val coroutineScope: CoroutineScope,
    private val selectedMode: MutableState<Int>,
    private val isShowEdit: MutableState<Boolean>,
    private val isEditing: MutableState<Boolean>,
    private val model: DeviceViewModel,
    private val activity: DeviceModeListActivity,
    private val usermodeList: MutableState<MutableList<ModeItem>>,
    private val modelistData: MutableState<MutableList<ModeItem>>,
    private val modePackageData: MutableState<MutableList<ModeItem>>,
    private val sectionList: MutableState<MutableList<ModeSection>>
) : (Int) -> Unit {

    override fun invoke(index: Int) {
        selectedMode.value = index
        // Each call flips visibility; turning it off also leaves edit mode.
        isShowEdit.value = !isShowEdit.value
        if (!isShowEdit.value) isEditing.value = false
        // One-based: index 0 gives 1, so the event for index 1 sends the string "2".
        AppHelper.swtichSort = selectedMode.value + 1
        coroutineScope.launch(block = ShiftedModeLoadingCoroutine(model, activity, selectedMode, usermodeList, modelistData,modePackageData, sectionList))
        val map = LinkedHashMap<String, String>()
        map["switch"] = AppHelper.swtichSort.toString()
        MobAgent.onEvent("RALLATO_APP_XHSB_QBCZY_PXQH", map)
    }
}
