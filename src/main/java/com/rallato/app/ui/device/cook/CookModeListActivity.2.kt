package com.rallato.app.ui.device.cook

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.DataSource
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceModeClone
import com.rallato.app.model.RecipeData
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.collections.x_2

class CookModeListActivity {

    /**
     * Fills the three state-held lists from the device, or from mock data offline.
     */
    private class ModeListLoaderBody(private val model: DeviceViewModel,
                                     private val activity: CookModeListActivity,
                                         usermodeListState: MutableState<SnapshotStateList<DeviceAppVO>>,
                                         modelistDataState: MutableState<SnapshotStateList<DeviceAppVO>>,
                                         personalDataState: MutableState<SnapshotStateList<RecipeData>>){
        // Lists are read from their state holders on every access
        private val usermodeList by usermodeListState
        private val modelistData by modelistDataState
        private val personalData by personalDataState

        suspend fun load()  {
            // When the data source is not INTERNET, fixed mock entries are appended and the device
            // is never queried. Nothing is cleared first, so each call adds another set.
            if (AppHelper.dataSorce != DataSource.INTERNET) {
                usermodeList.add(DeviceAppVO.mockModeVO("健康蒸"))
                usermodeList.add(DeviceAppVO.mockModeVO("空气炸"))
                usermodeList.add(DeviceAppVO.mockModeVO("烘焙"))
                usermodeList.add(DeviceAppVO.mockModeVO("红烧"))
                usermodeList.add(DeviceAppVO.mockModeVO("解冻"))

                modelistData.add(DeviceAppVO.mockModeVO("清蒸"))
                modelistData.add(DeviceAppVO.mockModeVO("烧烤"))
                modelistData.add(DeviceAppVO.mockModeVO("炙烤"))
                modelistData.add(DeviceAppVO.mockModeVO("焗炸"))
                modelistData.add(DeviceAppVO.mockModeVO("烟熏"))

                personalData.add(DeviceAppVO.mockRecipeVO( "大王叫我来巡山"))
                return
            }

            model.loadDeviceData(activity.deviceId, AppHelper.swtichSort.toString())

            // The lists are cleared only after a successful load, so a failed load leaves the
            // earlier entries in place.
            if (model.sortState.value == true){//数据加载成模式列表

                usermodeList.clear()
                modelistData.clear()

                LogHelper.loge("AppHelper.swtichSort = "+ AppHelper.swtichSort)

                // Either Optional may be absent, and the matching list then stays empty after the
                // clear.
                if(model.deviceInfo.device.current.userModes.isPresent){
                    usermodeList.addAll(model.deviceInfo.device.current.userModes.get().map { DeviceModeClone.FACTORY.transform(it)})
                }
                if(model.deviceInfo.device.current.modes.isPresent){
                    modelistData.addAll(model.deviceInfo.device.current.modes.get().map { DeviceModeClone.FACTORY.transform(it)})
                }
                model.refreshDevice()
            }

            // sortState is checked again here, so the recipe list depends only on this second load
            // succeeding, whatever the first load did.
            model.loadModes(activity.deviceId)
            if (model.sortState.value == true){//数据加载成功
                personalData.clear()
                personalData.addAll(model.deviceInfo.device.current.customizeRecipes.get().map { RecipeData.transfer(it)})
                x_2.L(personalData)
                LogHelper.loge("11111111111personalData.size =  "+personalData.size)
                // refreshDevice runs once for each successful block, so up to twice per load.
                model.refreshDevice()
            }
        }
    }

    private class ModeListLoader(private val scope: CoroutineScope,
                                 private val model: DeviceViewModel,
                                 private val activity: CookModeListActivity,
                                 private val usermodeListState: MutableState<SnapshotStateList<DeviceAppVO>>,
                                 private val modelistDataState: MutableState<SnapshotStateList<DeviceAppVO>>,
                                 private val personalDataState: MutableState<SnapshotStateList<RecipeData>>){
        fun start(){
            // Runs in the caller's scope, so cancelling that scope stops loading at the next
            // suspension point.
            scope.launch {
                ModeListLoaderBody(
                    model,activity,usermodeListState,modelistDataState,personalDataState
                ).load()
            }
        }
    }
}
