package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class LaunchDismissNotice(
    private val coroutineScope: CoroutineScope,
    private val isShow5GNotice: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // Hides only the 5G notice, from the given scope. The RALLATO notice flag is left as is.
        coroutineScope.launch {
            ChooseWIFIActivity.setShow5GNotice(isShow5GNotice, false)
        }
    }
}
