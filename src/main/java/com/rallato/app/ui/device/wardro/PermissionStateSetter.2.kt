/*
 * Copies each Boolean it receives into the given permission state, replacing the previous value.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.runtime.MutableState

class PermissionStateSetter(
    private val permissionState: MutableState<Boolean>,
) : (Boolean) -> Unit {
    override fun invoke(
        value: Boolean,
    ) {
        permissionState.value = value
    }
}
