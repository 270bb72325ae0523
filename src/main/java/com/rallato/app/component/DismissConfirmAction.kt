/*
 * A no-argument callback that hides the start confirmation by clearing its shared flag.
 */
package com.rallato.app.component

import androidx.compose.runtime.MutableState

class DismissConfirmAction(private val isShowComfirmStart: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        isShowComfirmStart.value = false
    }
}
