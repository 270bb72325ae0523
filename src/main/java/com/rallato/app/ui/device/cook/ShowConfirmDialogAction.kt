/*
 * Opens the confirmation dialog by setting its visibility state to true; repeat calls leave it
 * true.
 */
package com.rallato.app.ui.device.cook

import androidx.compose.runtime.MutableState

import kotlin.jvm.internal.Lambda

internal class ShowConfirmDialogAction(
    private val isShowConfirmDialog: MutableState<Boolean>
) : Lambda<Unit>(0), () -> Unit {

    override fun invoke() {
        isShowConfirmDialog.value = true
    }
}
