/*
 * Sets the speed-cool flag to true when the fridge mode lacks the "变温" marker and any option is
 * chosen; it never sets the flag to false, and then logs the result.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState
import com.rallato.app.helper.LogHelper

internal fun resumeSpeedCoolCheck(
    activity: FridgeDetailActivity,
    isSpeedCool: MutableState<Boolean>,
) {
    if (!activity.getFridgeState().value.mode.contains("变温")) {
        activity.getFridgeState().value.options.forEach {
            if (it.isChosen.value) {
                FridgeDetailActivity.setSpeedCoolState(isSpeedCool, true)
            }
        }
    }
    LogHelper.loge("on_resume  -------  isSpeedCool = ${FridgeDetailActivity.getBooleanStateValue(isSpeedCool)}")
}
