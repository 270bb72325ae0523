/*
 * On resume, turns isSpeedCool on when the current compartment's name lacks "变温" and any of its
 * functions is chosen, then logs the flag.
 */
package com.rallato.app.ui.device.ice

import androidx.compose.runtime.MutableState
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.FridgeWarehouseModel

internal fun SpeedCoolResumeCheck(
    currentFridgeHouse: MutableState<FridgeWarehouseModel>,
    isSpeedCool: MutableState<Boolean>
) {
    // The flag is only ever set to true here, so an earlier true value is never cleared.
    if (currentFridgeHouse.value.name.contains("变温").not()) {
        currentFridgeHouse.value.functionList.forEach { fct ->
            if (fct.choose.value) {
                isSpeedCool.value = true
            }
        }
    }
    LogHelper.loge("on_resume  -------  isSpeedCool = " + isSpeedCool.value)
}
