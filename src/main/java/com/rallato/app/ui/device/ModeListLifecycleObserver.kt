/*
 * Reloads a device's mode list each time the observed lifecycle reaches ON_RESUME, and rebuilds
 * the sectioned, numbered state that the mode list screen reads. Every constructor argument is a
 * state holder shared with WashModeListActivity and is reached through accessors called on that
 * class. Writes made here therefore show up wherever those holders are read. In mock mode the
 * observer only appends six fixed modes. Otherwise one coroutine refreshes the device and its
 * modes, refills the mode, switch and setting lists, groups all modes into sorted sections,
 * renumbers them, then expands and scrolls to the section that holds the selected mode.
 */
package com.rallato.app.ui.device

import android.content.Context
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.toMutableStateList
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.rallato.app.component.ToastHelper
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.DataSource
import com.rallato.app.model.Device2
import com.rallato.app.model.DeviceStatus
import com.rallato.app.model.ModeItem
import com.rallato.app.ui.device.WashModeListActivity.SectionData
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.Optional
import kotlin.collections.a0_2

internal class ModeListLifecycleObserver(
    private val coroutineScope: CoroutineScope,
    private val usermodeList: MutableState<SnapshotStateList<ModeItem>>,
    private val model: DeviceViewModel,
    private val activity: WashModeListActivity,
    private val currentDevice: Device2,
    private val context: Context,
    private val expandedKeys: MutableState<SnapshotStateList<String>>,
    private val lazyListState: LazyListState,
    private val modeSwitchValue: MutableState<Int>,
    private val modelistData: MutableState<SnapshotStateList<ModeItem>>,
    private val swtichFunctionList: MutableState<SnapshotStateList<Any>>,
    private val settingList: MutableState<SnapshotStateList<Any>>,
    private val modePackageData: MutableState<Map<String, MutableList<ModeItem>>>,
    private val sectionList: MutableState<MutableList<SectionData>>,
    private val currentMode: MutableState<ModeItem>
) : LifecycleEventObserver {
    /**
     * Only ON_RESUME is handled, so the lists reload every time the screen comes back to the
     * foreground, not just on first display.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_RESUME) {
            LogHelper.loge("modeactiyivty ---- onresume")
            // Mock data makes no network call: six fixed modes are appended to the user mode list
            // without clearing it first.
            if (AppHelper.dataSorce == DataSource.MOCK) {
                WashModeListActivity.getUsermodeList(usermodeList).add(Device2.mockModeVO("智能洗", "a"))
                WashModeListActivity.getUsermodeList(usermodeList).add(Device2.mockModeVO("强力洗", "b"))
                WashModeListActivity.getUsermodeList(usermodeList).add(Device2.mockModeVO("果蔬洗", "c"))
                WashModeListActivity.getUsermodeList(usermodeList).add(Device2.mockModeVO("深度清洁", "d"))
                WashModeListActivity.getUsermodeList(usermodeList).add(Device2.mockModeVO("即时洗", "e"))
                WashModeListActivity.getUsermodeList(usermodeList).add(Device2.mockModeVO("筷子洗", "f"))
            } else {
                // Everything below runs in order inside one coroutine, so the lists are touched
                // only after refreshDevice and refreshModes have returned.
                coroutineScope.launch {
                    model.refreshDevice(activity.getDeviceId())
                    // Status is read after refreshDevice returns: a device in reservation gives
                    // switch value 1, and any other status gives 0.
                    WashModeListActivity.setModeSwitchValue(
                        modeSwitchValue,
                        if (currentDevice.status.value == DeviceStatus.INRESERVATION) 1 else 0
                    )
                    model.refreshModes(activity.getDeviceId(), true)
                    // Both mode lists are emptied before refilling so that repeated resumes do not
                    // stack copies.
                    WashModeListActivity.getUsermodeList(usermodeList).clear()
                    WashModeListActivity.getModelistData(modelistData).clear()
                    // Switch functions and settings are replaced only when the device has some; an
                    // empty list leaves the earlier contents in place.
                    if (currentDevice.switchFunctions.isNotEmpty()) {
                        WashModeListActivity.getRootState(swtichFunctionList).clear()
                        WashModeListActivity.getRootState(swtichFunctionList).addAll(currentDevice.switchFunctions)
                    }
                    if (currentDevice.settings.isNotEmpty()) {
                        WashModeListActivity.getList(settingList).clear()
                        WashModeListActivity.getList(settingList).addAll(currentDevice.settings)
                    }
                    // Without user modes the refresh stops after a toast, leaving both mode lists
                    // empty while sections from an earlier resume stay as they were.
                    if (!model.state.device.current.userModes.isPresent) {
                        ToastHelper.show(context, "请检查网络设置")
                        return@launch
                    } else {
                        WashModeListActivity.getUsermodeList(usermodeList).addAll(model.state.device.current.userModes.get()
                            .map { ModeItem.transform(it) })
                        // Built-in modes are optional; when they are absent, only user modes feed
                        // the sections.
                        if (model.state.device.current.modes.isPresent) {
                            WashModeListActivity.getModelistData(modelistData).addAll(
                                model.state.device.current.modes.get()
                                    .map { ModeItem.transform(it) })
                        }
                        WashModeListActivity.setModePackageData(modePackageData, emptyMap())
                        WashModeListActivity.getSectionList(sectionList).clear()
                        // Built-in modes come first and user modes follow, so within one group
                        // that order is kept.
                        val iterable = (WashModeListActivity.getModelistData(modelistData) +
                            WashModeListActivity.getUsermodeList(usermodeList))
                        // LinkedHashMap keeps groups in first-seen order. For example, A (group
                        // g1), B (no group) and C (g1) give g1=[A, C] followed by the fallback
                        // group [B]. Every group holds at least one item, which
                        // SectionSortComparator relies on when it reads items[0].
                        val tempMap = LinkedHashMap<String, MutableList<ModeItem>>()
                        iterable.forEach { item ->
                            val key = if (item.groupName.isPresent) item.groupName.get() else "更多程序"
                            tempMap.getOrPut(key) { mutableListOf() }.add(item)
                        }
                        WashModeListActivity.setModePackageData(modePackageData, tempMap)
                        // Each group becomes one section titled by its key, in map order.
                        WashModeListActivity.getMap(modePackageData).forEach { title, items ->
                            sectionList.value.add(
                                SectionData(
                                    headerText = title,
                                    items = items
                                )
                            )
                        }

                        // 按照第一个元素的 sectionIndex（缺省为 99）对 List<SectionData> 进行排序
                        if (WashModeListActivity.getSectionList(sectionList).size > 1) {
                            // The sort reads sectionIndex values as they stand before the
                            // renumbering below, since renumbering happens only after sorting.
                            WashModeListActivity.getSectionList(sectionList).sortWith(SectionSortComparator())
                        }
                        // Items are renumbered from the sorted order: sectionIndex is the
                        // section's place and position is the item's place inside it. For example,
                        // the third item of the second section gets sectionIndex 1 and position 2.
                        WashModeListActivity.getSectionList(sectionList).forEachIndexed { i, item ->
                            item.items.forEachIndexed { j, modeItem ->
                                modeItem.sectionIndex = Optional.of(i)
                                modeItem.position = j.toByte()
                            }
                        }
                        // This collects, in section order, the section items that also appear in
                        // the user mode list; contains relies on ModeItem equality.
                        val selectedItems = emptyList<ModeItem>().toMutableStateList()
                        val tempUserModeList = WashModeListActivity.getSectionList(sectionList).map { section ->
                            section.items.filter { WashModeListActivity.getUsermodeList(usermodeList).contains(it) }
                        }.map { sectionItems ->
                            selectedItems.addAll(sectionItems)
                        }
                        // The new section index and position are copied back onto user mode
                        // entries, matched by modeId rather than by equality.
                        WashModeListActivity.getUsermodeList(usermodeList).forEachIndexed { i, item ->
                            selectedItems.forEach { selectedItem ->
                                if (item.modeId == selectedItem.modeId) {
                                    item.position = selectedItem.position
                                    item.sectionIndex = selectedItem.sectionIndex
                                }
                            }
                        }
                        LogHelper.loge(a0_2.T0(WashModeListActivity.getUsermodeList(usermodeList)).toString())
                        // Each section's items are replaced with the result of a0_2.I0 on the
                        // section items and the user mode list, wrapped as snapshot state.
                        WashModeListActivity.getSectionList(sectionList).forEachIndexed { i, item ->
                            item.items =
                                a0_2.I0(item.items, WashModeListActivity.getUsermodeList(usermodeList))
                                    .toMutableStateList()
                        }
                        //获取当前模式
                        if (currentDevice.status.value != DeviceStatus.UNUSED) {
                            // Locating the current mode runs only for a device whose status is not
                            // UNUSED and only when at least one section exists.
                            if (WashModeListActivity.getSectionList(sectionList).isNotEmpty()) {
                                // The header of the first section holding an item whose modeCode
                                // equals the selected mode's code is added to expandedKeys.
                                val currentname =
                                    WashModeListActivity.getSectionList(sectionList).find { y ->
                                        y.items.any { item ->
                                            item.modeCode == WashModeListActivity.getSelectedMode(
                                                currentMode
                                            ).modeCode
                                        }
                                    }?.headerText.toString()
                                LogHelper.loge("currentname ============ $currentname")
                                expandedKeys.value.add(currentname)

                                if (currentname.isNotEmpty()) {
                                    WashModeListActivity.getSectionList(sectionList).forEachIndexed { index, section ->
                                        val itemIndex =
                                            section.items.indexOfFirst { it.modeCode == WashModeListActivity.getSelectedMode(
                                                currentMode
                                            ).modeCode }

                                        // g receives index + 1 and (itemIndex + 1) / 2 * 50 with
                                        // integer division: itemIndex 0 gives 0, and both 3 and 4
                                        // give 100.
                                        if (itemIndex != -1) {
                                            lazyListState.g(
                                                index + 1,
                                                (itemIndex + 1) / 2 * 50
                                            )
                                            return@forEachIndexed
                                        }
                                    }
                                } else {
                                    // Otherwise the list is scrolled down by 1500 pixels.
                                    lazyListState.scrollBy(1500f)
                                }
                                //滚动到当前模式
                            }
                        }
                    }
                }
            }
        }
    }
}
