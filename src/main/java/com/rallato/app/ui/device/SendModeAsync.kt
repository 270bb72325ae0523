/*
 * Runs SendModeParams in a child coroutine of the given scope and awaits it, so the caller
 * suspends until the mode update returns.
 */
package com.rallato.app.ui.device

import com.rallato.app.model.DeviceMode
import com.rallato.app.viewmodel.DeviceViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

/**
 * 发送模式异步包装类
 * 功能：在子协程中执行发送模式的操作并等待其完成
 */
class SendModeAsync(
    private val model: DeviceViewModel,
    private val activity: ProgramActivity,
    private val modeItem: DeviceMode
) {
    suspend fun invoke(scope: CoroutineScope) {
        // await rethrows any exception from the update in the calling coroutine.
        scope.async {
            val sendModeParams = SendModeParams(model, activity, modeItem)
            sendModeParams.invoke(this@async)
        }.await()
    }
}
