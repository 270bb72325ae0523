/*
 * Connects drag input to the device screen. Each invoke builds a new DragGestureHandler from the
 * screen height and the shared mutable UI states, then passes scope.k a lambda that forwards every
 * change and drag amount to that handler.
 */
package com.rallato.app.ui.device

import androidx.compose.foundation.gestures.k
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope

import com.rallato.app.model.DeviceMode

/**
 * 拖拽手势监听
 * 功能：在 pointerInput 中监听拖拽手势，交给 DragGestureHandler 处理
 */
class DragSettleEffect(
    private val screenHeight: Int,
    private val accumulatedDragDistance: MutableState<Float>,
    private val currentUIStatus: MutableState<DeviceUIStatus>,
    private val isAppointShow: MutableState<Boolean>,
    private val isShowLoading: MutableState<Boolean>,
    private val isFullParam: MutableState<Boolean>,
    private val currentMode: MutableState<DeviceMode?>
) {
    /**
     * Suspends for as long as scope.k does. The handler is given the same MutableState objects the
     * caller holds, so any state it writes is seen by every holder of those objects.
     */
    suspend fun invoke(scope: PointerInputScope) {
        val dragHandler = DragGestureHandler(
            screenHeight = screenHeight,
            accumulatedDragDistance = accumulatedDragDistance,
            currentUIStatus = currentUIStatus,
            isAppointShow = isAppointShow,
            isShowLoading = isShowLoading,
            isFullParam = isFullParam,
            currentMode = currentMode
        )
        // 前三个回调使用默认值，只传入拖动回调
        scope.k { change, dragAmount -> dragHandler(change, dragAmount) }
    }
}
