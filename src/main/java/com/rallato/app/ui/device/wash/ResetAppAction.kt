/*
 * Callback that switches off the shared isFullParam state and logs the reset flag, then starts a
 * coroutine in the scope the caller supplies.
 */
package com.rallato.app.ui.device.wash

import androidx.compose.runtime.MutableState

import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The coroutine scope comes from the caller, so anything launched here lives only as long as that
 * scope.
 */
class ResetAppAction(
    private val coroutineScope: CoroutineScope,
    private val isFullParam: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        // Clears isFullParam first, then logs the current AppHelper.isReset value.
        WashModeListActivity.setStateBoolBusyDelegate(isFullParam, false)
        LogHelper.loge(" AppHelper.isReset ====== " + AppHelper.isReset)

        coroutineScope.launch {

        }
    }
}
