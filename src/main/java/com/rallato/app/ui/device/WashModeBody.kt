/*
 * Renders the wash detail panel from the current device and mode state, passing two callbacks that
 * each hide the bottom sheet in the given scope. Because the MutableState values are read here,
 * this composable recomposes when the mode or the sheet flag changes.
 */
package com.rallato.app.ui.device

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.rallato.app.component.washdetail.WashDetailPanel
import com.rallato.app.model.Device2
import com.rallato.app.model.ModeItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 洗衣机模式页面主体区域，负责展示设备详情面板及交互入口。
 *
 * @param currentDevice 当前选中设备的信息。
 * @param currentModeState 可観察的当前洗涤模式状态。
 * @param openBottomSheetState 控制底部弹窗显示状态的标记。
 * @param coroutineScope 用于收起底部弹窗的协程作用域。
 * @param sheetState 底部弹窗状态控制器。
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun WashModeBody(
    currentDevice: Device2,
    currentModeState: MutableState<ModeItem>,
    openBottomSheetState: MutableState<Boolean>,
    coroutineScope: CoroutineScope,
    sheetState: SheetState
) {
    WashDetailPanel(
        currentDevice.deviceName,
        currentModeState.value.name,
        currentModeState.value,
        openBottomSheetState.value,
        currentDevice.isWorking,
        {
            // 收起弹窗，动画结束后若已不可见则关闭
            coroutineScope.launch { sheetState.hide() }.invokeOnCompletion {
                // invokeOnCompletion runs after the hide coroutine finishes or is cancelled. The
                // flag is cleared only if the sheet really ended up hidden, so an interrupted hide
                // leaves it marked open.
                if (!sheetState.isVisible) {
                    openBottomSheetState.value = false
                }
            }
        },
        {
            // Uses the same hide-then-clear sequence as the first callback, supplied for the
            // panel's second callback parameter.
            coroutineScope.launch { sheetState.hide() }.invokeOnCompletion {
                if (!sheetState.isVisible) {
                    openBottomSheetState.value = false
                }
            }
        }
    )
}
