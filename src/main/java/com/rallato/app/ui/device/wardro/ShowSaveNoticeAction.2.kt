/*
 * Shows the save notice by writing true into isShowSaveNotice through
 * UploadClothActivity.setNoticeFlag when invoked.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.runtime.MutableState

class ShowSaveNoticeAction(
    private val isShowSaveNotice: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        UploadClothActivity.setNoticeFlag(
            isShowSaveNotice = isShowSaveNotice,
            nextValue = true
        )
    }
}
