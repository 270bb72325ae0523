/*
 * Writes a log line through LogHelper only if isScrolledToBottom is true when invoked, and a false
 * value logs nothing.
 */
package com.rallato.app.ui.device.cook

import androidx.compose.runtime.State
import com.rallato.app.helper.LogHelper
import kotlinx.coroutines.CoroutineScope

class ScrollBottomLogger(
    private val isScrolledToBottom: State<Boolean>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (this.isScrolledToBottom.value) {
            LogHelper.loge("isLastItemVisible = ${this.isScrolledToBottom.value}")
        }
    }
}
