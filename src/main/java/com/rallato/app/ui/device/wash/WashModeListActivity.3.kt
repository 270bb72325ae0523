package com.rallato.app.ui.device.wash

import android.content.Context
import android.content.Intent

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList

import com.rallato.app.component.ToastHelper
import com.rallato.app.helper.AppSession
import com.rallato.app.helper.HostConfig
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceModeClone
import com.rallato.app.model.DeviceStatus
import com.rallato.app.models.DeviceMode
import com.rallato.app.ui.webview.RallatoWebview
import com.rallato.app.viewmodel.DeviceViewModel

import java.util.Optional

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class WashModeListActivity {
    @OptIn(ExperimentalMaterial3Api::class)
    class SyncDeviceState(
        private val currentDevice: DeviceAppVO, private val menuItem: MutableList<String>,private val coroutineScope: CoroutineScope,private val isNeedOpenDeviceDelegate:MutableState<Boolean>,private val currentUIStatusDelegate:MutableState<Int>,private val isWorkingFrontDelegate:MutableState<Boolean>,private val isEditingDelegate:MutableState<Boolean>,private val currentModeDelegate:MutableState<DeviceModeClone>,private val modeSwitchValueDelegate:MutableState<Int>,private val openBottomSheetDelegate:MutableState<Boolean>,private val sheetState: SheetState
    ) {
        fun run() {
            LogHelper.loge("------ currentDevice.workStatus.value = ${currentDevice.workStatus.value}   ${currentDevice.isWorking()}")
            setStateBoolAppointDelegate(isNeedOpenDeviceDelegate,currentDevice.deviceAlais.value=="resting")
            setStateIntIndexDelegate(currentUIStatusDelegate,currentDevice.workStatus.value.uiStatus)
            LogHelper.loge("------ isNeedOpenDevice = ${getStateBoolAppointDelegate(isNeedOpenDeviceDelegate)}")
            // 关机列表对应
            LogHelper.loge("------ currentDevice.deviceAlais.value = ${currentDevice.deviceAlais.value}")
            // menuItem must already hold at least one entry. Its first entry switches between
            // power-on and power-off labels.
            menuItem[0]= if(currentDevice.deviceAlais.value=="resting")"开机" else "关机"

            // UV storage counts as working for the front view.
            setStateBoolAlt(isWorkingFrontDelegate,currentDevice.isWorking() || currentDevice.workStatus.value==DeviceStatus.UVSTORAGE)
            // When the device is working during editing, edit mode ends and the shown mode is
            // reset to the device's current mode.
            if ( currentDevice.isWorking() && getStateBoolModeDelegate(isEditingDelegate)) {
                setStateModelDelegate(currentModeDelegate,currentDevice.currentMode)
                setStateBoolModeDelegate(isEditingDelegate,false)
            }
            //初始化切换
            setStateIntAlt(modeSwitchValueDelegate,if (currentDevice.workStatus.value==DeviceStatus.INRESERVATION) 1 else 0 )
            if (getStateBoolLoadingDelegate(openBottomSheetDelegate)) {
                coroutineScope.launch {
                    com.rallato.app.ui.device.wash.ShowBottomSheetCoroutine()
                }.invokeOnCompletion {
                        BottomSheetDismissHandler(sheetState,openBottomSheetDelegate).invoke(it)
                }
            }
        }
    }

    class RefreshCurrentMode(
        private val currentDevice: DeviceAppVO, private val model: DeviceViewModel, private val currentModeDelegate: MutableState<DeviceModeClone>
    ) {
        suspend fun run() {
            // The current mode is fetched only while the device reports WORKING.
            if (currentDevice.workStatus.value != DeviceStatus.WORKING) return

            model.loadCurrentMode(currentDevice.deviceId)
            // If loading fails, the previous current mode stays in place.
            if (model.currentModeLoaded.value == true) {
                currentDevice.currentMode =
                    DeviceModeClone.FACTORY.transform(model.appStore.device.current.currentDeviceMode.get() as DeviceMode)
                setStateModelDelegate(currentModeDelegate,currentDevice.currentMode)
            }
            LogHelper.loge("--------- currentmode ======${getStateModelDelegate(currentModeDelegate)}   ${currentDevice.currentMode.chineseName}")
        }
    }
    class LoadModeList(
        private val currentDevice: DeviceAppVO, private val model: DeviceViewModel,private val activity: WashModeListActivity,private val context: Context,private val isEditingDelegate:MutableState<Boolean>,private val modeSwitchValueDelegate:MutableState<Int>,private val isSmartSortDelegate:MutableState<Boolean>,private val usermodeListDelegate:MutableState<SnapshotStateList<DeviceModeClone>>,private val modelistDataDelegate:MutableState<SnapshotStateList<DeviceModeClone>>,private val modePackageDataDelegate:MutableState<Map<String, List<DeviceModeClone>>>,private val sectionListDelegate:MutableState<MutableList<SectionData>>
    ) {
        class AddSection(private val sectionListDelegate: MutableState<MutableList<SectionData>>) :Function2<String, List<DeviceModeClone>,Unit>{
            override fun invoke(packageName: String, list: List<DeviceModeClone>) {
                getStateStorageCacheDelegate(sectionListDelegate).add(SectionData(packageName, list.toList()))

            }

        }
        class SectionComparator:Comparator<SectionData>{
            override fun compare(o1: SectionData, o2: SectionData): Int {
                // Sections are ordered by the package sort of their first item, and a missing
                // value counts as 99, so those sections go after any with a lower sort. items[0]
                // always exists because groupBy never yields an empty group.
                return compareValues(
                    if (o1.items[0].modePackageSort.isPresent) o1.items[0].modePackageSort.get() else 99L,
                    if (o2.items[0].modePackageSort.isPresent) o2.items[0].modePackageSort.get() else 99L
                )
            }
        }
        suspend fun run() {
            // The list is rebuilt only while editing.
            if (!getStateBoolModeDelegate(isEditingDelegate)) return
            // Switch value 0 maps to sort order 2 and anything else maps to 1. The same mapping is
            // sent to loadModeList as a string.
            currentDevice.sortOrder = if (getStateIntAlt(modeSwitchValueDelegate) == 0) 2 else 1
            setStateBoolPowerDelegate(isSmartSortDelegate,currentDevice.pageIndex==1)
            model.loadModeList(
                activity.deviceId,
                (if (getStateIntAlt(modeSwitchValueDelegate)==0) 2 else 1).toString(),
                true,
            )
            LogHelper.loge("modeSwitchValue ======= ${getStateIntAlt(modeSwitchValueDelegate)}")
            getStateStorageBackupDelegate(usermodeListDelegate).clear()
            getStateStorageRecentDelegate(modelistDataDelegate).clear()
            // If there are no user modes, only the two cleared lists and a toast remain. The
            // sections and the package map are left as they were.
            if (model.appStore.device.current.userModes.isPresent) {
                // 用户选择列表
                getStateStorageBackupDelegate(usermodeListDelegate).addAll(
                    (model.appStore.device.current.userModes.get() as List<DeviceMode>).map{
                        DeviceModeClone.FACTORY.transform(it)
                    }.toList()
                )

                //模式列表
                if (model.appStore.device.current.modes.isPresent) {
                    getStateStorageRecentDelegate(modelistDataDelegate).addAll((model.appStore.device.current.modes.get() as List<DeviceMode>).map{
                        DeviceModeClone.FACTORY.transform(it)
                    })
                }
                // Clears the package map before regrouping so no old groups survive.
                setStateMapDelegate(modePackageDataDelegate,emptyMap())
                getStateStorageCacheDelegate(sectionListDelegate).clear()
                // Built-in modes come before user modes, so groupBy orders sections by first
                // appearance and lists built-in entries first within a section. Modes with no
                // package name are grouped under "更多程序".
                setStateMapDelegate(modePackageDataDelegate,(getStateStorageRecentDelegate(modelistDataDelegate) + getStateStorageBackupDelegate(usermodeListDelegate)).groupBy{
                    if (it.modePackageName.isPresent)  it.modePackageName.get() else "更多程序"
                })
                val addSection=AddSection(sectionListDelegate)
                getStateMapDelegate(modePackageDataDelegate).forEach(addSection)
                if (getStateStorageCacheDelegate(sectionListDelegate).size>1)
                    getStateStorageCacheDelegate(sectionListDelegate).sortWith (SectionComparator())
                // After sorting, each item's stored package sort is replaced by its section's
                // position and its sort by its place inside the section. toByte wraps past 127, so
                // item 200 would get -56.
                getStateStorageCacheDelegate(sectionListDelegate).forEachIndexed { sectionIndex,it->
                    it.items.forEachIndexed { idx, mode ->
                        mode.modePackageSort = Optional.of(sectionIndex)
                        mode.sort = idx.toByte()
                    }
                }
                // w1 collects the user modes in their new section order, matched by
                // DeviceModeClone equality.
                val w1= mutableStateListOf<DeviceModeClone>()
                getStateStorageCacheDelegate(sectionListDelegate).map {
                    w1.addAll(it.items.filter {
                        getStateStorageBackupDelegate(usermodeListDelegate).contains(it)
                    })
                }
                // Copies the new positions onto the user list by programNum. If two entries share
                // a programNum, the last match wins.
                getStateStorageBackupDelegate(usermodeListDelegate).forEach{it1->
                    w1.forEach{it2->
                        if (it1.programNum==it2.programNum){
                            it1.sort=it2.sort
                            it1.modePackageSort=it2.modePackageSort
                        }
                    }
                }
                LogHelper.loge(getStateStorageBackupDelegate(usermodeListDelegate).toList().toString())
                // Each section is narrowed to the items also in the user list. intersect keeps the
                // section's order and drops duplicates.
                getStateStorageCacheDelegate(sectionListDelegate).forEach{
                    it.items=mutableStateListOf<DeviceModeClone>().also{itd->
                        itd+=it.items.intersect(getStateStorageBackupDelegate(usermodeListDelegate))
                    }
                }
            } else ToastHelper.showContextToast(context,"请检查网络设置")
        }

    }
    class CloseBottomSheet(private val openBottomSheetDelegate:MutableState<Boolean>): Function0<Unit>{
        override fun invoke() {
            setStateBoolLoadingDelegate(openBottomSheetDelegate,false)
        }
    }
    class OpenFaultReminder(private val activity: WashModeListActivity,private val context: Context,private val currentDevice: DeviceAppVO,private val contentarr:List<String>): Function1<String,Unit> {
        override fun invoke(it: String) {
            activity.startActivity(
                Intent(
                    context, RallatoWebview::class.java
                ).putExtra("url", HostConfig.getHost() + "fault-reminder?deviceId=${currentDevice.deviceId}&faultCode=${contentarr[1].toString()}")
            )
        }
    }
    class DismissWasharLack(private val activity: WashModeListActivity,private val isKnownShowDelegate:MutableState<Boolean>): Function1<String,Unit>{
        override fun invoke(it: String) {
            // The cooldown for this device is recorded before the dialog is hidden.
            AppSession.INSTANTCE.putWasharLackCD(activity.deviceId)
            setStateBoolDialogDelegate(isKnownShowDelegate,false)
        }
    }
    class DismissSteamLack(private val activity: WashModeListActivity,private val isKnownShowDelegate:MutableState<Boolean>): Function1<String,Unit>{
        override fun invoke(it: String) {
            AppSession.INSTANTCE.putSteamLackCD(activity.deviceId)
            setStateBoolDialogDelegate(isKnownShowDelegate,false)
        }
    }
}
