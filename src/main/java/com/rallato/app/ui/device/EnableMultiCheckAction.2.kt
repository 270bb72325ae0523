/*
 * Callable that turns multi-select on by setting the shared flag to true.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState

private class EnableMultiCheckAction(
    private val isMultiCheck: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        isMultiCheck.value = true
    }
}
