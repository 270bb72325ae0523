/*
 * Closes the save notice by writing false to isShowSaveNotice, with the same effect as
 * CancelSaveNoticeAction.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.runtime.MutableState

class DismissSaveNoticeAction(
    private val isShowSaveNotice: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        isShowSaveNotice.value = false
    }
}
