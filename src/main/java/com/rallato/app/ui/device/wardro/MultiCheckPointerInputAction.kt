/*
 * Runs as a suspending pointer-input handler that listens for tap gestures and turns multi-check
 * mode on only after a long press; plain taps and double taps get no handler here.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope

class MultiCheckPointerInputAction(
    private val isMultiCheck: MutableState<Boolean>
) : suspend (PointerInputScope) -> Unit {
    override suspend fun invoke(pointerScope: PointerInputScope) {
        pointerScope.detectTapGestures(
            onLongPress = EnableMultiCheckOnPressAction(isMultiCheck = isMultiCheck)
        )
    }
}
