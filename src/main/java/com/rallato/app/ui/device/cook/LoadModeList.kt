/*
 * Fills the shared list of selectable modes, either with fixed sample entries or with the device's
 * selectable modes fetched through the view model. Entries are only appended, never cleared, so
 * the caller decides whether the list starts empty.
 */
package com.rallato.app.ui.device.cook

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.rallato.app.helper.AppHelper
import com.rallato.app.model.DataSource
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceModeClone
import com.rallato.app.viewmodel.DeviceViewModel

class LoadModeList(
    private val model: DeviceViewModel,
    private val activity: CookModeListActivity,
    private val allModeList: MutableState<SnapshotStateList<DeviceModeClone>>,
) {
    suspend operator fun invoke() {
        // Without the network data source the list is filled with sample modes
        if (AppHelper.dataSorce != DataSource.INTERNET) {
            // Each call appends these ten entries in this order, and nothing here stops them from
            // being added again.
            allModeList.value.add(DeviceAppVO.mockModeVO("健康蒸"))
            allModeList.value.add(DeviceAppVO.mockModeVO("空气炸"))
            allModeList.value.add(DeviceAppVO.mockModeVO("烘焙"))
            allModeList.value.add(DeviceAppVO.mockModeVO("红烧"))
            allModeList.value.add(DeviceAppVO.mockModeVO("解冻"))
            allModeList.value.add(DeviceAppVO.mockModeVO("清蒸"))
            allModeList.value.add(DeviceAppVO.mockModeVO("烧烤"))
            allModeList.value.add(DeviceAppVO.mockModeVO("炙烤"))
            allModeList.value.add(DeviceAppVO.mockModeVO("焗炸"))
            allModeList.value.add(DeviceAppVO.mockModeVO("烟熏"))
        } else {
            // The fetch result is read back from the view model: chooseModes is used only when
            // updateResult is exactly true, so a null or false result leaves the list unchanged.
            model.fetchChooseModes(activity.deviceId)
            if (true == model.updateResult.value) {
                // Each fetched mode is converted through the clone factory and appended in the
                // fetched order.
                allModeList.value.addAll(model.uiState.device.current.chooseModes.get().map {
                    DeviceModeClone.FACTORY.transform(it)
                })
            }
        }
    }
}
