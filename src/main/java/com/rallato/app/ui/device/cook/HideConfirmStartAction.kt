/*
 * Callback that hides the start confirmation dialog by setting its shared flag to false.
 */
package com.rallato.app.ui.device.cook

import androidx.compose.runtime.MutableState

internal class HideConfirmStartAction(
    private val isShowComfirmStartDelegate: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        isShowComfirmStartDelegate.value = false
    }
}
