/*
 * Opens the save notice by setting isShowSaveNotice to true; the cancel, dismiss and confirm
 * actions set it back to false.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.runtime.MutableState

class ShowSaveNoticeAction(
    private val isShowSaveNotice: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        isShowSaveNotice.value = true
    }
}
