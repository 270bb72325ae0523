/*
 * Closes the home view's full state: it clears the full flag, reports a height of 1, logs the
 * reset flag, then starts ConsumeResultCoroutine in the given scope.
 */
package com.rallato.app.ui.main

import androidx.compose.runtime.MutableState
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class CloseHomeHeightAction(
    private val onHeightChange: (Int) -> Unit,
    private val coroutineScope: CoroutineScope,
    private val isFullParam: MutableState<Boolean>

) : () -> Unit
{
    override fun invoke() {
        LogHelper.loge("home-----onclose -------- ")
        // The flag is cleared before the height callback runs, so the callback already sees the
        // collapsed state.
        isFullParam.value = false
        onHeightChange.invoke(1)
        LogHelper.loge(" AppHelper.isReset ====== " + AppHelper.isReset)
        coroutineScope.launch {
            ConsumeResultCoroutine()
        }
    }
}
