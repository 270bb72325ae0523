/*
 * Callable that sets isFullParam to false through WashModeListActivity.setFullParam, logs the
 * value of AppHelper.isReset(), then launches resetCoroutineAction on the given scope.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ResetDeviceAction(
    private val coroutineScope: CoroutineScope,
    private val isFullParam: MutableState<Boolean>
) : () -> Unit {
    override operator fun invoke() {
        WashModeListActivity.setFullParam(isFullParam, false)
        LogHelper.loge(" AppHelper.isReset ====== ${AppHelper.isReset()}")
        // The launched job is not awaited, so invoke returns without waiting for the coroutine.
        coroutineScope.launch {
            resetCoroutineAction()
        }
    }
}
