/*
 * Opens or closes the full detail view for one mode item and fills it with that item's name,
 * description and parameter list.
 */
package com.rallato.app.ui.device.cook

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.toMutableStateList
import com.rallato.app.model.DeviceItemModel
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.DeviceFuncItemClone

class ToggleFullAction(
    private val item: DeviceFuncItemClone,
    private val isFull: MutableState<Boolean>,
    private val modeName: MutableState<String>,
    private val modeDesc: MutableState<String>,
    private val paramStatsList: MutableState<SnapshotStateList<DeviceItemModel>>
) : Function0<Unit> {
    override fun invoke() {
        CookerHoodModeActivity.setFull(isFull, !CookerHoodModeActivity.isFull(isFull))
        CookerHoodModeActivity.setModeName(modeName, item.name)
        CookerHoodModeActivity.setModeDesc(modeDesc, item.desc)
        // toMutableStateList copies item.items into a new snapshot list, so adding or removing
        // shown entries does not change item.items.
        CookerHoodModeActivity.setParamStatsList(paramStatsList, item.items.toMutableStateList())
        LogHelper.loge("detailHeight ======    ${CookerHoodModeActivity.isFull(isFull)}")
    }
}
