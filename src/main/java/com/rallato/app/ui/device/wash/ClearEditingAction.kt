/*
 * Callback that ends editing by writing false into the shared isEditing state through the
 * activity's setter.
 */
package com.rallato.app.ui.device.wash

import androidx.compose.runtime.MutableState

class ClearEditingAction(
    private val isEditing: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        WashModeListActivity.setStateBoolModeDelegate(isEditing, false)
    }
}
