/*
 * Suspends while the view model sends the mode's device id, bid, vid, program number and id. It
 * then reads updateResult to decide whether currentDevice takes the mode and a new predicted time.
 */
package com.rallato.app.ui.device.cook

import com.rallato.app.helper.LogHelper
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceModeClone
import com.rallato.app.viewmodel.DeviceViewModel

/** Sends the chosen mode to the device and, once accepted, restarts the countdown. */
internal class DishModeSaveCoroutine(
    private val model: DeviceViewModel,
    private val currentDevice: DeviceAppVO,
    private val item: DeviceModeClone,
) {
    suspend operator fun invoke() {
        val deviceId = currentDevice.deviceId
        val bid = item.bid
        val vid = item.vid
        val programNum = item.programNum
        val modeId = item.id
        model.updateMode(
            deviceId,
            bid,
            vid,
            programNum,
            modeId,
        )
        val mainMode = model.updateResult
        // Comparing with true means a null or false result leaves currentDevice untouched.
        if (mainMode.value == true) {
            currentDevice.currentMode = item
            // The counter is seeded from the predicted execution time in the view model's current
            // device state, converted to Int.
            currentDevice.counterState.value = model.uiState.device.current.predictExecTime.get().toInt()
            LogHelper.loge("component ----- currentDevice.predictExecTime = " + currentDevice.counterState)
        }
    }
}
