/*
 * Plays a one-time hint showing that the rule list scrolls, after refilling the list from the
 * device's rules.
 */
package com.rallato.app.ui.device.ice

import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.animate
import androidx.compose.animation.core.tween
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

import com.rallato.app.helper.AppSession
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.FunctionClone

import kotlinx.coroutines.delay

internal class ScrollAnimationJob(
    private val currentDevice: DeviceAppVO,
    private val listState: LazyListState,
    private val overshootEasing: CubicBezierEasing,
    private val fridgeFunctionList: MutableState<SnapshotStateList<FunctionClone>>,
    private val offsetX: MutableState<Float>
) {
    suspend fun run() {
        // Waits 600 ms before touching the list, presumably to let the layout settle first.
        delay(600)
        if (currentDevice.rules.isNotEmpty()) {
            FridgeDetailActivity.readSnapshotViaState(fridgeFunctionList).clear()
            FridgeDetailActivity.readSnapshotViaState(fridgeFunctionList).addAll(currentDevice.rules)
        }
        // A list of zero to three rules returns before putFridgeScrollFalse, so the hint stays
        // pending for the next launch. For example, five rules play the hint and clear the flag,
        // while three rules skip both.
        if (FridgeDetailActivity.readSnapshotViaState(fridgeFunctionList).size > 0) {
            if (FridgeDetailActivity.readSnapshotViaState(fridgeFunctionList).size <= 3) return
            // Scroll forth and back, then nudge the content sideways to hint that the list scrolls
            listState.animateScrollBy(
                300f,
                tween(600, easing = FastOutLinearInEasing)
            )
            // Each animateScrollBy suspends until it finishes, so the 300 px forward scroll over
            // 600 ms completes before the 300 ms scroll back starts.
            listState.animateScrollBy(
                -300f,
                tween(300, easing = FastOutLinearInEasing)
            )
            animate(
                initialValue = 0f,
                targetValue = 40f,
                initialVelocity = 0f,
                animationSpec = tween(300, easing = overshootEasing),
                block = SetOffsetXAction(offsetX)
            )
            // Starts the return from whatever value the first animation left in offsetX, normally
            // 40, so the content does not jump.
            val startVal = FridgeDetailActivity.readFloatViaState(offsetX)
            animate(
                initialValue = startVal,
                targetValue = 0f,
                initialVelocity = 0f,
                animationSpec = tween(300, easing = overshootEasing),
                block = ResetOffsetXAction(offsetX)
            )
            // Runs only after every step above completes, so cancelling the job mid-animation
            // leaves the hint pending.
            AppSession.INSTANTCE.putFridgeScrollFalse()
        }
    }
}
