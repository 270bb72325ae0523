/*
 * Callback that flips the shared tips-visibility flag on each call, showing or hiding the tips.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState

internal class ToggleTipsAction(
    private val isTipsShow: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        isTipsShow.value = !isTipsShow.value
    }
}
