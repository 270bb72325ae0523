/*
 * Hides the save notice by writing false into isShowSaveNotice through
 * UploadClothActivity.setNoticeFlag when invoked.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.runtime.MutableState

class DismissSaveNoticeAction(
    private val isShowSaveNotice: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        UploadClothActivity.setNoticeFlag(
            isShowSaveNotice = isShowSaveNotice,
            nextValue = false
        )
    }
}
