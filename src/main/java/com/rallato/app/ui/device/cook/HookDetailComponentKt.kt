/*
 * Helpers for a Compose detail sheet that closes when dragged down. The drag handler shrinks a Dp
 * height state as the user drags and snaps it to zero once it is below three fifths of the screen
 * height. The drag-end handler then either closes the sheet or restores full height. Both switch a
 * shared animation duration between 0 while following the finger and 200 otherwise. A lifecycle
 * observer refreshes a working device on resume.
 */
package com.rallato.app.ui.device.cook

import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceStatus
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 隐藏底部抽屉视图（挂起函数）
 */
private suspend fun hideSheetCoroutine(sheetState: SheetState) {
    // 异步回收当前抽屉视图
    sheetState.hide()
    LogHelper.loge("11111222222233333333")
}

/**
 * 底部抽屉视图隐藏后的回调处理
 */
private fun onSheetHiddenHandler(
    sheetState: SheetState,
    openBottomSheet: MutableState<Boolean>,
): (Throwable?) -> Unit {
    // The Throwable is ignored, and the open flag is cleared only if the sheet is no longer
    // visible after hiding.
    return {
        // 底部抽屉视图不可见
        if (!sheetState.isVisible) {
            // 关闭
            openBottomSheet.value = false
        }
    }
}

private fun dragEndAction(
    heightChangeDuration: MutableState<Int>,
    screenHeight: Dp,
    onClose: () -> Unit,
    componentHeight: MutableState<Dp>,
    isShowReset: MutableState<Boolean>,
): () -> Unit = {
    // 滑动结束,恢复高度变化的过渡动画时长
    heightChangeDuration.value = 200
    // 当前滑动高度如果小于屏幕高度的3/5,则关闭自定义视图,否则恢复拖动值为最大屏高度
    if (componentHeight.value < (screenHeight * 3 / 5)) {
        // 关闭
        componentHeight.value = 0.dp

        // Saves the reset flag in shared AppHelper state before the close callback runs.
        AppHelper.isReset = isShowReset.value

        onClose.invoke()
    } else {
        // 恢复原来的高度
        componentHeight.value = screenHeight
    }
    LogHelper.loge("onDragEnd ========== ${componentHeight.value}")
}

private fun dragChangeHandler(
    heightChangeDuration: MutableState<Int>,
    draggableRange: ClosedFloatingPointRange<Dp>,
    screenHeight: Dp,
    componentHeight: MutableState<Dp>,
): (PointerInputChange, Float) -> Unit {
    return { _, dragAmount: Float ->
        val dragAmount = dragAmount / 2
        // 滑动拖拽速度(拖拽过渡动画)
        heightChangeDuration.value = 0
        // For example, with an 800dp screen the threshold is 480dp. A height of 500dp with a drag
        // of 40 becomes 480dp, clamped to draggableRange.
        val coerceIn =
            (componentHeight.value - (dragAmount).dp).coerceIn(draggableRange)

        // 当前滑动高度如果小于屏幕高度的3/5,则关闭自定义视图,否则高度跟随拖动变化
        if (componentHeight.value < (screenHeight * 3 / 5)) {

            // 滑动拖拽速度(拖拽过渡动画)
            heightChangeDuration.value = 200
            componentHeight.value = 0.dp
        } else {
            // 高度跟随拖动变化(限制在可拖动范围内)
            componentHeight.value = coerceIn
        }
    }
}

private class DeviceLifecycleObserver(
    private val currentDevice: DeviceAppVO,
    private val coroutineScope: CoroutineScope,
    private val model: DeviceViewModel,
    private val currentUIStatus: MutableState<Int>,
) : LifecycleEventObserver {

    override fun onStateChanged(owner: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                // Only a WORKING device is refreshed, and the UI status is set without waiting for
                // the launched refresh.
                if (currentDevice.workStatus.value == DeviceStatus.WORKING) {
                    coroutineScope.launch {
                        model.refreshDevice(currentDevice.deviceId)
                    }
                    currentUIStatus.value = currentDevice.workStatus.value.code
                }
            }

            else -> {
                // Do nothing
            }
        }
    }
}

/**
 * Each call returns a new state that starts as false.
 */
val OpenSheetStateFactory = { mutableStateOf(false) }
