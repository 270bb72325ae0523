/*
 * Closes the bind-warranty dialog by clearing the shared isShowBindWarranty flag when invoked.
 */
package com.rallato.app.ui.device.connect

import androidx.compose.runtime.MutableState

internal class HideWarrantyDialogAction(
    private val isShowBindWarranty: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        isShowBindWarranty.value = false
    }
}
