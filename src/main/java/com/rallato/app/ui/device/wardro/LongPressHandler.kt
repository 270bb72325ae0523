/*
 * Long-press callback that turns multi-check on. The press position is ignored, so a long press
 * anywhere acts the same.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

class LongPressHandler(
    private val isMultiCheck: MutableState<Boolean>
) : (Offset) -> Unit {
    override fun invoke(point: Offset) {
        CloakFilterResultActivity.setIsMultiCheck(isMultiCheck, true)
    }
}
