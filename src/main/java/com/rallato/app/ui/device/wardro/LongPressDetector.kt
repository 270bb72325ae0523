/*
 * Runs Compose's tap-gesture detector in the given pointer-input scope, handing long presses to
 * LongPressHandler so they turn multi-check on.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope

class LongPressDetector(
    private val isMultiCheck: MutableState<Boolean>
) {

    suspend fun invoke(scope: PointerInputScope) {
        scope.detectTapGestures(
            onLongPress = LongPressHandler(isMultiCheck)
        )
    }
}
