/*
 * Leaves multi-check mode or shows the save notice, depending on the isMultiCheck value read
 * through readSaveFlag.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

class MultiCheckToggleAction(
    private val isMultiCheck: MutableState<Boolean>,
    private val selectedCount: MutableIntState,
    private val isShowSaveNotice: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        if (UploadClothActivity.readSaveFlag(isMultiCheck = isMultiCheck)) {
            UploadClothActivity.writeSelectionFlag(
                isMultiCheck = isMultiCheck,
                nextValue = false
            )
            // Only the counter returns to 0; the items' isChecked flags are not touched here.
            UploadClothActivity.writeIntState(
                state = selectedCount,
                nextValue = 0
            )
        } else {
            // With multi-check off, the save notice is shown instead of entering the mode.
            UploadClothActivity.setNoticeFlag(
                isShowSaveNotice = isShowSaveNotice,
                nextValue = true
            )
        }
    }
}
