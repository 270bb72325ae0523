/*
 * Callback that requests the exit animation by setting startExitAnimation to true, but only while
 * the bottom sheet is visible.
 */
package com.rallato.app.ui.device.ice

import androidx.compose.runtime.MutableState

internal class StartExitAnimationAction(
    private val isBottomVisible: MutableState<Boolean>,
    private val startExitAnimation: MutableState<Boolean>
) : () -> Unit {
    /**
     * Never writes false. Resetting startExitAnimation is left to whoever consumes it.
     */
    override fun invoke() {
        if (isBottomVisible.value) {
            FridgeDetailActivity.writeVisibleViaFlag(startExitAnimation, true)
        }
    }
}
