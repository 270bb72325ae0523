/*
 * Copies AppHelper.connectingStatus into connectStatus once per call. The value is read fresh each
 * time, so following changes takes repeated calls.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState
import com.rallato.app.helper.AppHelper

/**
 * 连接状态更新器
 *
 * 从 AppHelper.connectingStatus 中读取最新的连接状态并更新 connectStatus
 */
class ConnectingStatusUpdater(
    private val connectStatus: MutableState<Int>
) {
    /**
     * 单次状态更新
     */
    suspend operator fun invoke() {
        connectStatus.value = AppHelper.connectingStatus
    }
}
