/*
 * Callback that flips isTipsShow between true and false each time it runs.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState

class ToggleTipsAction(
    private val isTipsShow: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        isTipsShow.value = !isTipsShow.value
    }
}
