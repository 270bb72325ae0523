/*
 * Long-press handler that switches the shared isMultiCheck state on; it never switches it off.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.runtime.MutableState

class MultiCheckToggle(
    private val isMultiCheck: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        isMultiCheck.let {
            it.value = true
        }
    }
}
