/*
 * Fills the device screen's mode, recipe, help and cleaning lists each time the observed lifecycle
 * resumes. With the mock data source, it appends fixed entries built by Device2's companion
 * factories. It then sets the power flag and the first menu label from the device status.
 * Otherwise it launches a ModeLoadBlock on the given scope, handing it the view model, the
 * activity and the four lists. Results go into Compose state holders passed in from outside, so
 * any UI reading them recomposes when they change.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.rallato.app.helper.AppHelper
import com.rallato.app.model.DataSource
import com.rallato.app.model.Device2
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Holds no state of its own: every output is a reference supplied by the caller, and this observer
 * only writes into them.
 */
class ModeStateObserver(
    private val device:Device2,
    private val menuItems:MutableList<String>,
    private val coroutineScope: CoroutineScope,
    private val modeList: MutableState<SnapshotStateList<Any>>,
    private val receiptList: MutableState<SnapshotStateList<Any>>,
    private val helpList: MutableState<SnapshotStateList<Any>>,
    private val clearList: MutableState<SnapshotStateList<Any>>,
    private val isNeedOpenDevice:MutableState<Boolean>,
    private val model: DeviceViewModel,
    private val activity:CookModeAcitivty
):LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            // Only ON_RESUME does work; every other event falls through to the empty branch.
            Lifecycle.Event.ON_RESUME -> {
                if (AppHelper.dataSorce == DataSource.MOCK) {
                    // Brings the Device2 companion into scope so mockModeVO and mockRecipeVO
                    // resolve without a qualifier; mockModeVO is called both with a name alone and
                    // with a name plus image URL.
                    with(Device2.Companion) {
                        // Adds go to the SnapshotStateList inside each MutableState, not to a
                        // replaced list, so the state holders keep their identity.
                        modeList.value.add(mockModeVO("健康蒸"))
                        modeList.value.add(mockModeVO("空气炸"))
                        modeList.value.add(mockModeVO("烘焙"))
                        modeList.value.add(mockModeVO("红烧"))
                        modeList.value.add(mockModeVO("解冻"))
                        receiptList.value.add(
                            mockRecipeVO(
                                "鲜蔬烤牛肉",
                                "http://images.example/mock/recipe_a.png"
                            )
                        )
                        receiptList.value.add(
                            mockRecipeVO(
                                "宫保鸡丁",
                                "http://images.example/mock/recipe_b.png"
                            )
                        )
                        receiptList.value.add(
                            mockRecipeVO(
                                "毛血旺",
                                "http://images.example/mock/recipe_a.png"
                            )
                        )
                        receiptList.value.add(
                            mockRecipeVO(
                                "鱼香肉丝",
                                "http://images.example/mock/recipe_b.png"
                            )
                        )
                        receiptList.value.add(
                            mockRecipeVO(
                                "佛跳墙",
                                "http://images.example/mock/recipe_a.png"
                            )
                        )
                        helpList.value.add(mockModeVO("发酵", "http://images.example/mock/help_mode.png"))
                        helpList.value.add(mockModeVO("保温", "http://images.example/mock/help_mode.png"))
                        helpList.value.add(mockModeVO("解冻", "http://images.example/mock/help_mode.png"))
                        clearList.value.add(mockModeVO("蒸汽清洁", "http://images.example/mock/clean_mode.png"))
                        clearList.value.add(mockModeVO("管道除垢", "http://images.example/mock/clean_mode.png"))
                        // True only when the status string equals "resting" exactly; any other
                        // status, including an unset one, gives false.
                        isNeedOpenDevice.value = device.status.value == "resting"
                        //设置菜单项，如果是待机中 则显示开机，否则显示关机
                        menuItems[0] = if (isNeedOpenDevice.value) "开机" else "关机"
                    }
                } else {
                    // This path leaves isNeedOpenDevice and menuItems untouched, since neither is
                    // passed to ModeLoadBlock.
                    coroutineScope.launch(block = ModeLoadBlock(model,activity,modeList,clearList,helpList,receiptList))
                }
            }
            else -> {}
        }
    }

}
