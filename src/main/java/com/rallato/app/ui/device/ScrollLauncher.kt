/*
 * Plays a one-time hint animation on a device's function list. When the session flag is set, it
 * waits, refreshes the shared list from the device, nudges the list down and back up, slides it
 * right and back through offsetX, and then clears the flag. All steps run one after another in a
 * single coroutine on the caller's scope, because each animateScrollBy and animate call suspends
 * until its animation finishes.
 */
package com.rallato.app.ui.device

import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.animate
import androidx.compose.animation.core.tween
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState

import com.rallato.app.helper.AppSession
import com.rallato.app.model.Device2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

fun ScrollLauncher(
    scope: CoroutineScope,
    currentDevice: Device2,
    listState: LazyListState,
    overshootEasing: CubicBezierEasing,
    fridgeFunctionList: MutableState<MutableList<Any>>,
    offsetX: MutableState<Float>,
) {
    // Gate on the session flag so the hint only runs while it is set; the call at the end of the
    // coroutine clears it.
    if (AppSession.INSTANTCE.fridgeScrollCD) {
        scope.launch {
            delay(600) // 약간 지연

            // An empty device list leaves the previous contents of the shared list in place
            // instead of wiping them.
            if(currentDevice.functionList.isNotEmpty()){
                fridgeFunctionList.value.clear()
                fridgeFunctionList.value.addAll(currentDevice.functionList)
            }
            // With three or fewer functions the hint is skipped entirely: no scroll and no slide.
            if (fridgeFunctionList.value.size > 3) {
                // 1차 스크롤 (아래로)
                listState.animateScrollBy(
                    value = 300f,
                    animationSpec = tween(durationMillis = 600, easing = FastOutLinearInEasing)
                )
                // 2차 스크롤 (위로)
                listState.animateScrollBy(
                    value = -300f,
                    animationSpec = tween(durationMillis = 300, easing = FastOutLinearInEasing)
                )
            } else {
                return@launch
            }

            // 살짝 오른쪽으로 밀기 (overshootEasing)
            animate(
                initialValue = 0f,
                targetValue = 40f,
                animationSpec = tween(300, easing = overshootEasing),
                block = { value, _ -> offsetX.value = value }
            )
            // anim 2: 다시 왼쪽으로 복귀
            animate(
                initialValue = offsetX.value,
                targetValue = 0f,
                animationSpec = tween(300, easing = overshootEasing),
                block = { value, _ -> offsetX.value = value }
            )
            // Cleared only after both slide animations finish, so the hint is not replayed once it
            // has completed.
            AppSession.INSTANTCE.putFridgeScrollFalse()
        }
    }
}
