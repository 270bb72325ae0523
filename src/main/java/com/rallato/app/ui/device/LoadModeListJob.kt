/*
 * Fills the shared mode list from one of two sources, chosen by the global data source. It uses
 * fixed mock modes when that source is anything but INTERNET, and otherwise modes loaded through
 * the view model. Items are only appended and never cleared, so a second call adds its items after
 * the existing ones.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.rallato.app.helper.AppHelper
import com.rallato.app.model.DataSource
import com.rallato.app.model.Device2
import com.rallato.app.model.ModeItem
import com.rallato.app.viewmodel.DeviceViewModel

suspend fun loadModeListJob(model: DeviceViewModel, activity: CookModeListActivity, allModeList: MutableState<SnapshotStateList<ModeItem>>) {
    // Ten mock items, one for each fixed name, are appended in this order.
    if (AppHelper.dataSorce != DataSource.INTERNET) {
        allModeList.value.add(Device2.mockModeVO("健康蒸"))
        allModeList.value.add(Device2.mockModeVO("空气炸"))
        allModeList.value.add(Device2.mockModeVO("烘焙"))
        allModeList.value.add(Device2.mockModeVO("红烧"))
        allModeList.value.add(Device2.mockModeVO("解冻"))
        allModeList.value.add(Device2.mockModeVO("清蒸"))
        allModeList.value.add(Device2.mockModeVO("烧烤"))

        allModeList.value.add(Device2.mockModeVO("炙烤"))
        allModeList.value.add(Device2.mockModeVO("焗炸"))
        allModeList.value.add(Device2.mockModeVO("烟熏"))
    } else {
        model.loadModes(activity.deviceId())

        // Comparing with true treats a null value like false, so nothing is added unless loading
        // reported success.
        if (model.loadSuccess().value == true) {
            allModeList.value.addAll(model.appState().device.current.chooseModes.get().map {
                ModeItem.transform(it)
            }.toList())
        }
    }
}
