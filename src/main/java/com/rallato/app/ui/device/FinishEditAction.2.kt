/*
 * Callable that ends edit mode by passing false to WashModeListActivity.setEditing for the shared
 * isEditing state.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState

class FinishEditAction(
    private  val isEditing: MutableState<Boolean>
) : () -> Unit {
    override operator fun invoke() {
        WashModeListActivity.setEditing(isEditing, false)
    }
}
