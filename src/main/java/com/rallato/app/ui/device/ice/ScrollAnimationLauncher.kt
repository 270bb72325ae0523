/*
 * Starts the scroll hint animation in a new coroutine, but only while the session flag
 * fridgeScrollCD is set.
 */
package com.rallato.app.ui.device.ice

import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

import com.rallato.app.helper.AppSession
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.FunctionClone

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ScrollAnimationLauncher(
    private val coroutineScope: CoroutineScope,
    private val currentDevice: DeviceAppVO,
    private val listState: LazyListState,
    private val overshootEasing: CubicBezierEasing,
    private val fridgeFunctionList: MutableState<SnapshotStateList<FunctionClone>>,
    private val offsetX: MutableState<Float>
) {
    /**
     * Returns at once without waiting. The launched ScrollAnimationJob clears the flag only after
     * a complete hint, and calling run again before that finishes can launch a second overlapping
     * job.
     */
    fun run() {
        if (AppSession.INSTANTCE.fridgeScrollCD) {
            coroutineScope.launch {
                ScrollAnimationJob(
                    currentDevice,
                    listState,
                    overshootEasing,
                    fridgeFunctionList,
                    offsetX
                ).run()
            }
        }
    }
}
