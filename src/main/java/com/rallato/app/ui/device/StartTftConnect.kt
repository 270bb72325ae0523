/*
 * Starts the TFT screen connection step. It resets progress, sets connectStatus to 2 after a short
 * pause and logs the step. It then launches waitOnlineStatus in the given scope, which polls and
 * binds.
 */
package com.rallato.app.ui.device

import android.content.Context
import androidx.compose.runtime.MutableState
import com.rallato.app.helper.LogHelper
import com.rallato.app.viewmodel.DeviceViewModel
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

private suspend fun startTftConnect(
    scope: CoroutineScope,
    progressNum: MutableState<Int>,
    connectStatus: MutableState<Int>,
    model: DeviceViewModel,
    activity: ConnectDeviceActivity,
    condition2Reached: Ref.ObjectRef<MutableState<Boolean>>,
    context: Context,
    count: MutableState<Int>,
    pageStayTimes: MutableState<Long>
) {
    // 开始检测（进度条 0）
    progressNum.value = 0
    delay(100)
    connectStatus.value = 2
    LogHelper.loge("-------TFT屏连接-------")
    LogHelper.putLocalLog("-------TFT屏连接-------")
    // The coroutine is launched and not awaited, so this function returns right after starting the
    // polling.
    scope.launch {
        waitOnlineStatus(this, model, activity, condition2Reached, context, count,
            connectStatus
            , pageStayTimes
        )
    }
}
