/*
 * Sends a selected mode to the device by passing the activity's deviceId and the mode's bid, vid,
 * programNum and modeId to DeviceViewModel.updateMode.
 */
package com.rallato.app.ui.device

import com.rallato.app.model.DeviceMode
import com.rallato.app.viewmodel.DeviceViewModel

import kotlinx.coroutines.CoroutineScope

/**
 * 发送模式参数类
 * 功能：发送模式参数到设备
 */
class SendModeParams(
    private val model: DeviceViewModel,
    private val activity: ProgramActivity,
    private val modeItem: DeviceMode
) {
    suspend fun invoke(scope: CoroutineScope) {
        // invoke suspends until updateMode returns.
        model.updateMode(
            activity.deviceId,
            modeItem.bid,
            modeItem.vid,
            modeItem.programNum,
            modeItem.modeId
        )
    }
}
