/*
 * On each ON_RESUME, fills the cook-mode screen's shared mode, recipe, help and cleaning lists.
 * The data comes either from fixed sample entries or from LoadModes, chosen by
 * AppHelper.dataSorce. The caller owns the MutableState holders, and this observer changes their
 * lists in place. Only the sample branch also sets isNeedOpenDevice and the first menu label.
 */
package com.rallato.app.ui.device.cook

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.rallato.app.helper.AppHelper
import com.rallato.app.model.DataSource
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceModeClone
import com.rallato.app.model.RecipeData
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Keeps references to state owned by the caller rather than copies, so additions made through
 * .value reach whoever reads those same lists.
 */
class CookModeLifecycleObserver(
    private val currentDevice: DeviceAppVO,
    private val menuItem : MutableList<String>,
    private val coroutineScope : CoroutineScope,
    private val modeList : MutableState<SnapshotStateList<DeviceModeClone>>,
    private val receipList : MutableState<SnapshotStateList<RecipeData>>,
    private val helpList : MutableState<SnapshotStateList<DeviceModeClone>>,
    private val clearList : MutableState<SnapshotStateList<DeviceModeClone>>,
    private val isNeedOpenDevice : MutableState<Boolean>,
    private val model : DeviceViewModel,
    private val cookModeActivity: CookModeAcitivty)
    : LifecycleEventObserver {

    /**
     * Only ON_RESUME does anything; every other event falls into the empty else branch.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                // Mock data source: fill the lists with sample entries instead of loading them
                if(AppHelper.dataSorce == DataSource.MOCK) {
                    modeList.value.add(DeviceAppVO.mockModeVO("健康蒸"))
                    modeList.value.add(DeviceAppVO.mockModeVO("空气炸"))
                    modeList.value.add(DeviceAppVO.mockModeVO("烘焙"))
                    modeList.value.add(DeviceAppVO.mockModeVO("红烧"))
                    modeList.value.add(DeviceAppVO.mockModeVO("解冻"))

                    receipList.value.add(DeviceAppVO.mockRecipeVO("鲜蔬烤牛肉","http://cdn.example/test/recipe-a.png"))
                    receipList.value.add(DeviceAppVO.mockRecipeVO("宫保鸡丁","http://cdn.example/test/recipe-b.png"))
                    receipList.value.add(DeviceAppVO.mockRecipeVO("毛血旺","http://cdn.example/test/recipe-a.png"))
                    receipList.value.add(DeviceAppVO.mockRecipeVO("鱼香肉丝","http://cdn.example/test/recipe-b.png"))
                    receipList.value.add(DeviceAppVO.mockRecipeVO("佛跳墙","http://cdn.example/test/recipe-a.png"))


                    helpList.value.add(DeviceAppVO.mockModeVO("发酵", "http://cdn.example/test/help.png"))
                    helpList.value.add(DeviceAppVO.mockModeVO("保温", "http://cdn.example/test/help.png"))
                    helpList.value.add(DeviceAppVO.mockModeVO("解冻", "http://cdn.example/test/help.png"))

                    clearList.value.add(DeviceAppVO.mockModeVO("蒸汽清洁","http://cdn.example/test/clear.png"))
                    clearList.value.add(DeviceAppVO.mockModeVO("管道除垢","http://cdn.example/test/clear.png"))

                    // True only when the status equals "resting" exactly; any other status,
                    // including a differently cased one, gives false.
                    isNeedOpenDevice.value = currentDevice.statusState.value == "resting"

                    // Needs menuItem to hold at least one entry, or the index assignment throws.
                    // The label follows the value set just above.
                    menuItem[0] = if(isNeedOpenDevice.value) "开机" else "关机"

                }else{
                    // Runs in the given scope, so onStateChanged returns before loading finishes.
                    // LoadModes receives the list instances held at launch time, not the
                    // MutableState wrappers.
                    coroutineScope.launch {
                        LoadModes(model, cookModeActivity, modeList.value, clearList.value, helpList.value, receipList.value)
                    }
                }
            }
            else -> {}
        }
    }
}
