/*
 * Rebuilds the mode sections for a device, but only while editing is on. It asks the view model to
 * load modes, then refills the user and standard mode lists from the device's current data. It
 * groups both lists by group name into sections, sorts the sections by group order and renumbers
 * every item. Finally each section keeps only the user modes. When the device data has no user
 * modes, both lists stay cleared and a fixed toast is shown instead.
 */
package com.rallato.app.ui.device

import android.content.Context

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.toMutableStateList

import com.rallato.app.component.ToastHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.ModeItem
import com.rallato.app.viewmodel.DeviceViewModel

import java.util.Optional

internal suspend fun loadModesCoroutine(
    viewModel: DeviceViewModel,
    activity: WashModeListActivity,
    context: Context,
    isEditing: MutableState<Boolean>,
    modeSwitchValue: MutableState<Int>,
    usermodeList: MutableState<MutableList<ModeItem>>,
    modelistData: MutableState<MutableList<ModeItem>>,
    modePackageData: MutableState<Map<String, List<ModeItem>>>,
    sectionList: MutableState<MutableList<WashModeListActivity.SectionData>>
) {
    if (WashModeListActivity.isEditing(isEditing)) {
        // The mode index sent is one above the stored switch value, so a switch value of 0
        // requests "1".
        viewModel.loadModes(activity.getDeviceId(), (WashModeListActivity.getModeSwitchValue(modeSwitchValue) + 1).toString(), true)
        LogHelper.loge("modeSwitchValue ======= ${WashModeListActivity.getModeSwitchValue(modeSwitchValue)}")
        WashModeListActivity.getUsermodeList(usermodeList).clear()
        WashModeListActivity.getModelistData(modelistData).clear()
        if (viewModel.getDeviceData().device.current.userModes.isPresent) {
            WashModeListActivity.getUsermodeList(usermodeList).addAll(viewModel.getDeviceData().device.current.userModes.get().map{ModeItem.transform(it)})
            if (viewModel.getDeviceData().device.current.modes.isPresent) {
                WashModeListActivity.getModelistData(modelistData).addAll(viewModel.getDeviceData().device.current.modes.get().map{ModeItem.transform(it)})
            }
            WashModeListActivity.setModePackageData(modePackageData, emptyMap())
            WashModeListActivity.getSectionList(sectionList).clear()
            // Standard modes come first in the concatenation, so within a group they precede user
            // modes; items without a group name fall under a fixed fallback name.
            val groupsNeedman = (WashModeListActivity.getModelistData(modelistData) + WashModeListActivity.getUsermodeList(
                usermodeList
            )).groupBy {
                if (it.getGroupName().isPresent) it.getGroupName().get() else "更多程序"
            }
            WashModeListActivity.setModePackageData(modePackageData, groupsNeedman)
            for (section in WashModeListActivity.getModePackageData(modePackageData)) {
                WashModeListActivity.getSectionList(sectionList).add(WashModeListActivity.SectionData(section.key, section.value.toMutableList()))
            }
            // Sections are ordered by their first item's group order, with 99 when it is absent;
            // groupBy never yields an empty group, so items[0] exists.
            WashModeListActivity.getSectionList(sectionList).sortWith(Comparator { a, b -> compareValues(if (a.items[0].getGroupOrder().isPresent) a.items[0].getGroupOrder().get() else 99L, if (b.items[0].getGroupOrder().isPresent)b.items[0].getGroupOrder().get() else 99L) })
            // Number sections and their items in display order
            var countSO2 = 0
            for (sectionData in WashModeListActivity.getSectionList(sectionList)) {
                var countO2 = 0
                for (md in sectionData.items) {
                    // Example: sections A with two items and B with one give A's items group 0
                    // with positions 0 and 1, and B's item group 1 with position 0.
                    md.setGroupOrder(Optional.of(countSO2.toLong()))
                    md.setItemOrder(countO2.toByte())
                    countO2 += 1
                }
                countSO2 += 1
            }
            val list = emptyList<ModeItem>().toMutableStateList()
            for (section in WashModeListActivity.getSectionList(sectionList)) {

                list.addAll(section.items.filter {
                    WashModeListActivity.getUsermodeList(usermodeList).contains(it)
                })

            }
            // Matches entries by mode id and copies the new group and item orders onto the user
            // mode entries.
            for (i in WashModeListActivity.getUsermodeList(usermodeList)) {
                for (j in list) {
                    if (i.getModeId() == j.getModeId()) {
                        i.setItemOrder(j.getItemOrder())
                        i.setGroupOrder(j.getGroupOrder())
                    }
                }
            }
            LogHelper.loge(
                WashModeListActivity.getUsermodeList(usermodeList).toMutableList().toString()
            )
            for (section in WashModeListActivity.getSectionList(sectionList)) {
                // intersect keeps the section's own item order; a section with no user modes
                // becomes empty but stays in the list.
                section.items = section.items.intersect(WashModeListActivity.getUsermodeList(usermodeList)).toMutableStateList()
            }
        } else {
            ToastHelper.showToast(context, "请检查网络设置")
        }
    }
}
