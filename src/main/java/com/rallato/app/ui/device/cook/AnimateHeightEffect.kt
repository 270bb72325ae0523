/*
 * Sets the shared height-change duration state to 200 whenever invoked.
 */
package com.rallato.app.ui.device.cook

import androidx.compose.runtime.MutableState

class AnimateHeightEffect(
    private val heightChangeDuration: MutableState<Int>
) {
    operator fun invoke() {
        heightChangeDuration.value = 200
    }
}
