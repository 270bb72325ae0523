/*
 * Sets isShowAppoint to false, hiding the appointment panel in the same way as the dismiss action.
 */
package com.rallato.app.ui.device.cook

import androidx.compose.runtime.MutableState

import kotlin.jvm.internal.Lambda

internal class HideAppointAction(
    private val isShowAppoint: MutableState<Boolean>
) : Lambda<Unit>(0), () -> Unit {

    override fun invoke() {
        isShowAppoint.value = false
    }
}
