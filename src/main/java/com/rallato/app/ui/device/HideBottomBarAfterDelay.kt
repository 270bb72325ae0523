/*
 * Waits 300 ms, then clears the bottom-visible flag and resets the exit-animation flag to false.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

class HideBottomBarAfterDelay(
    private val isBottomVisible: MutableState<Boolean>,
    private val startExitAnimationState: MutableState<Boolean>,
) {
    suspend fun run() {
        // delay can be cancelled, so cancelling the caller during the wait skips both writes.
        delay(300)
        isBottomVisible.value = false
        FridgeDetailActivity.setBooleanState(startExitAnimationState, false)
    }
}
