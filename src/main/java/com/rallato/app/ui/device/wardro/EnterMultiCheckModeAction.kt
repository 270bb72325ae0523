/*
 * Sets isMultiCheck to true through UploadClothActivity.writeSelectionFlag, the same write as
 * EnableMultiCheckAction, invoked with no arguments.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.runtime.MutableState

class EnterMultiCheckModeAction(
    private val isMultiCheck: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        UploadClothActivity.writeSelectionFlag(
            isMultiCheck = isMultiCheck,
            nextValue = true
        )
    }
}
