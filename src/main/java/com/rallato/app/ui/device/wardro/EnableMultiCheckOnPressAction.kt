/*
 * Turns multi-check mode on from a gesture callback; the press Offset is ignored, and true is
 * written through writeSelectionFlag.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

class EnableMultiCheckOnPressAction(
    private val isMultiCheck: MutableState<Boolean>
) : (Offset) -> Unit {
    override fun invoke(it: Offset) {
        UploadClothActivity.writeSelectionFlag(
            isMultiCheck = isMultiCheck,
            nextValue = true
        )
    }
}
