/*
 * Rebuilds the mode screen's shared Compose states each time the screen resumes. In mock mode it
 * only appends six sample user modes. Otherwise a coroutine runs these steps in order: it
 * refreshes the device, sets the mode switch, loads the modes, and refills the lists. Built-in and
 * user modes are then grouped by package name into sections sorted by header. Each item is
 * numbered by section and position, user modes copy that numbering by program number, and user
 * modes are then removed from the sections. Last, unless the device is unused, the section with
 * the current mode is expanded and scrolled into view.
 */
package com.rallato.app.ui.device.wash

import com.rallato.app.ui.device.wash.WashModeListActivity.Companion.getStateIntAlt
import com.rallato.app.ui.device.wash.WashModeListActivity.Companion.getStateMapDelegate
import com.rallato.app.ui.device.wash.WashModeListActivity.Companion.getStateModelDelegate
import com.rallato.app.ui.device.wash.WashModeListActivity.Companion.getStateStorageAltDelegate
import com.rallato.app.ui.device.wash.WashModeListActivity.Companion.getStateStorageBackupDelegate
import com.rallato.app.ui.device.wash.WashModeListActivity.Companion.getStateStorageCacheDelegate
import com.rallato.app.ui.device.wash.WashModeListActivity.Companion.getStateStorageDelegate
import com.rallato.app.ui.device.wash.WashModeListActivity.Companion.getStateStorageRecentDelegate
import com.rallato.app.ui.device.wash.WashModeListActivity.Companion.setStateIntAlt
import com.rallato.app.ui.device.wash.WashModeListActivity.Companion.setStateMapDelegate
import android.content.Context
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.toMutableStateList
import com.rallato.app.component.ToastHelper
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.DataSource
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceModeClone
import com.rallato.app.model.DeviceSettingClone
import com.rallato.app.model.FunctionClone
import com.rallato.app.model.DeviceStatus
import com.rallato.app.ui.device.wash.WashModeListActivity.SectionData
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.Optional

/**
 * Every state here is created and owned by the caller; this observer only reads and changes it
 * through the companion getters and setters.
 */
internal class ResumeObserver(private val coroutineScope: CoroutineScope, private val usermodeListDelegate: MutableState<SnapshotStateList<DeviceModeClone>>, private val model: DeviceViewModel, private val activity: WashModeListActivity, private val currentDevice: DeviceAppVO, private val context: Context, private val expandedKeys: MutableState<SnapshotStateList<String>>, private val lazyListState: LazyListState, private val modeSwitchValueDelegate: MutableState<Int>, private val modelistDataDelegate: MutableState<SnapshotStateList<DeviceModeClone>>, private val swtichFunctionListDelegate: MutableState<SnapshotStateList<FunctionClone>>, private val settingListDelegate: MutableState<SnapshotStateList<DeviceSettingClone>>, private val modePackageDataDelegate: MutableState<Map<String, List<DeviceModeClone>>>, private val sectionListDelegate: MutableState<SnapshotStateList<SectionData>>, private val currentModeDelegate: MutableState<DeviceModeClone>) : androidx.lifecycle.LifecycleEventObserver {
  override fun onStateChanged(source: androidx.lifecycle.LifecycleOwner, event: androidx.lifecycle.Lifecycle.Event) {
    when (event) {
      androidx.lifecycle.Lifecycle.Event.ON_RESUME -> {
        LogHelper.loge("modeactiyivty ---- onresume")
        // Mock entries are appended without clearing first, so each resume in mock mode adds
        // another six entries.
        if (AppHelper.dataSorce == DataSource.MOCK) {
          getStateStorageBackupDelegate(usermodeListDelegate).add(DeviceAppVO.mockModeVO("智能洗",
              "a"))
          getStateStorageBackupDelegate(usermodeListDelegate).add(DeviceAppVO.mockModeVO("强力洗", "b"))
          getStateStorageBackupDelegate(usermodeListDelegate).add(DeviceAppVO.mockModeVO("果蔬洗", "c"))
          getStateStorageBackupDelegate(usermodeListDelegate).add(DeviceAppVO.mockModeVO("深度清洁", "d"))
          getStateStorageBackupDelegate(usermodeListDelegate).add(DeviceAppVO.mockModeVO("即时洗", "e"))
          getStateStorageBackupDelegate(usermodeListDelegate).add(DeviceAppVO.mockModeVO("筷子洗", "f"))
        } else {
          // All steps below run in sequence inside one coroutine, so the lists are refilled only
          // after refreshDevice and loadModes return.
          coroutineScope.launch {
            model.refreshDevice(activity.deviceId)
            setStateIntAlt(modeSwitchValueDelegate,
                if (currentDevice.workState.value == DeviceStatus.INRESERVATION) 1 else 0)
            model.loadModes(activity.deviceId)
            // Both mode lists are cleared on every refresh. Rules and logs are replaced only when
            // the device provides non-empty ones, so an empty source keeps the earlier entries.
            getStateStorageBackupDelegate(usermodeListDelegate).clear()
            getStateStorageRecentDelegate(modelistDataDelegate).clear()
            if (currentDevice.rules.isNotEmpty()) {
              getStateStorageDelegate(swtichFunctionListDelegate).clear()
              getStateStorageDelegate(swtichFunctionListDelegate).addAll(currentDevice.rules)
            }
            if (currentDevice.logs.isNotEmpty()) {
              getStateStorageAltDelegate(settingListDelegate).clear()
              getStateStorageAltDelegate(settingListDelegate).addAll(currentDevice.logs)
            }
            // When userModes is absent, nothing below is rebuilt and only a toast asking the user
            // to check network settings is shown.
            if (model.uiState.device.current.userModes.isPresent) {
              getStateStorageBackupDelegate(usermodeListDelegate).addAll(
                  model.uiState.device.current.userModes.get().map { DeviceModeClone.FACTORY.transform(it) })
              LogHelper.loge(
                  "1111111    sortType ============ ${currentDevice.sortOrder}   ${getStateIntAlt(
                      modeSwitchValueDelegate)}")
              // If modes are absent, the sections are built from user modes alone.
              if (model.uiState.device.current.modes.isPresent) {
                val list =
                    model.uiState.device.current.modes.get().map { DeviceModeClone.FACTORY.transform(it) }
                getStateStorageRecentDelegate(modelistDataDelegate).addAll(list)
              }
              // The map and sections are reset before regrouping so no section from an earlier
              // resume survives. Modes without a package name fall under the fallback header.
              // Built-in modes come first in the concatenation, so they lead within each group;
              // A(pkg x) and B(no pkg) give {x: [A], fallback: [B]}.
              setStateMapDelegate(modePackageDataDelegate, emptyMap())
              getStateStorageCacheDelegate(sectionListDelegate).clear()
              setStateMapDelegate(modePackageDataDelegate,
                  (getStateStorageRecentDelegate(modelistDataDelegate)+getStateStorageBackupDelegate(usermodeListDelegate)).groupBy { item ->
                    if (item.modePackageName.isPresent) item.modePackageName.get() else "更多程序"
                  })
              getStateMapDelegate(modePackageDataDelegate).forEach { key, value ->
                getStateStorageCacheDelegate(sectionListDelegate).add(SectionData(headerText = key,
                    items = value.toMutableList()))
              }
              // Sections are ordered by header string, not by load order, and this order drives
              // the numbering below.
              getStateStorageCacheDelegate(sectionListDelegate).sortBy {
                it.headerText
              }
              // Each item gets its section index as modePackageSort and its position as sort; the
              // third item of the second section gets 1 and 2. sort is a Byte, so a position of
              // 128 becomes -128.
              getStateStorageCacheDelegate(sectionListDelegate).forEachIndexed { index1, sectionData ->
                sectionData.items.forEachIndexed { index, it ->
                  it.modePackageSort = Optional.of(index1.toLong())
                  it.sort = index.toByte()
                }
              }
              // Collects the section items that are also user modes, in section order; contains
              // relies on DeviceModeClone equality.
              val list = emptyList<DeviceModeClone>().toMutableStateList()
              getStateStorageCacheDelegate(sectionListDelegate).map { sectionData ->
                list.addAll(
                    sectionData.items.filter { getStateStorageBackupDelegate(usermodeListDelegate).contains(it) })
              }
              // Every user mode takes both sort values from each collected item with the same
              // programNum, so with several matches the last one wins.
              getStateStorageBackupDelegate(usermodeListDelegate).forEachIndexed { index, deviceModeClone ->
                list.forEach {
                  if (deviceModeClone.programNum == it.programNum) {
                    deviceModeClone.sort = it.sort
                    deviceModeClone.modePackageSort = it.modePackageSort
                  }
                }
              }
              LogHelper.loge(getStateStorageBackupDelegate(usermodeListDelegate).toList().toString())
              // Set subtraction leaves only built-in modes in each section and also drops
              // duplicates within a section. A section that held only user modes stays in the
              // list, empty.
              getStateStorageCacheDelegate(sectionListDelegate).forEachIndexed { _, it ->
                it.items = it.items.subtract(getStateStorageBackupDelegate(usermodeListDelegate)).toMutableStateList()
              }
              // Expanding and scrolling happen only when the device state is not UNUSED and at
              // least one section exists.
              if (currentDevice.workState.value != DeviceStatus.UNUSED && getStateStorageCacheDelegate(sectionListDelegate).isNotEmpty()) {
                // If no section holds the current mode's id, find yields null and toString turns
                // it into the text "null". That text is added to expandedKeys and counts as
                // non-empty.
                val currentname =
                    getStateStorageCacheDelegate(sectionListDelegate).find { it.items.any { it1 ->
                      it1.id == getStateModelDelegate(currentModeDelegate).id
                    } }?.headerText.toString()
                LogHelper.loge("currentname ============ $currentname")
                expandedKeys.value.add(currentname)
                if (currentname.isNotEmpty()) {
                  // Scroll to the section that holds the current mode
                  getStateStorageCacheDelegate(sectionListDelegate).forEachIndexed { index, sectionData ->
                    val innerIndex =
                        sectionData.items.indexOfFirst {
                          it.id == getStateModelDelegate(currentModeDelegate).id
                        }
                    if (innerIndex != -1) {
                      // Every section holding the current id triggers a scroll, so the last one
                      // decides. The target is index + 1, with an offset of 50 pixels per two
                      // items: innerIndex 3 gives (3 + 1) / 2 * 50 = 100, and innerIndex 0 gives
                      // 0.
                      lazyListState.scrollToItem(index + 1, (innerIndex + 1) / 2 * 50)
                    }
                  }
                }else{
                  // Reached only when the matched header text is empty; it scrolls by a fixed 1500
                  // pixels instead of to an item.
                  lazyListState.scrollBy(1500f)
                }
              }
            } else {
              ToastHelper.showContextToast(context, "请检查网络设置")
            }
          }
        }
      }
    else -> {}}
  }
}
