/*
 * Hides the save notice by setting the shared isShowSaveNotice state to false.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.runtime.MutableState

class CancelSaveNoticeAction(
    private val isShowSaveNotice: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        isShowSaveNotice.value = false
    }
}
