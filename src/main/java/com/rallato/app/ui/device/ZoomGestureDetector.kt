/*
 * Runs pinch detection on this pointer input and hands every transform event to a
 * ZoomGestureHandler that shares the scale and column state.
 */
package com.rallato.app.ui.device

import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope

suspend fun PointerInputScope.ZoomGestureDetector(
    accumulatedScale: MutableState<Float>,
    columns: MutableState<Int>
) {
    detectTransformGestures(onGesture = ZoomGestureHandler(accumulatedScale, columns))
}
