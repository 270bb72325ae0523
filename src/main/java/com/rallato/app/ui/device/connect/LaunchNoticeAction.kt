/*
 * Hides the 5G notice by clearing its flag inside a coroutine launched on the given scope, so the
 * write happens when that coroutine runs and not necessarily before invoke returns.
 */
package com.rallato.app.ui.device.connect

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class LaunchNoticeAction(
    private val coroutineScope: CoroutineScope,
    private val isShow5GNoticeState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        coroutineScope.launch {
            isShow5GNoticeState.value = false
        }
    }
}
