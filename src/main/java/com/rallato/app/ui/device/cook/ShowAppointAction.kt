/*
 * Sets isShowAppoint to true, opening the appointment panel; a call while it is already shown
 * changes nothing.
 */
package com.rallato.app.ui.device.cook

import androidx.compose.runtime.MutableState

import kotlin.jvm.internal.Lambda

internal class ShowAppointAction(
    private val isShowAppoint: MutableState<Boolean>
) : Lambda<Unit>(0), () -> Unit {

    override fun invoke() {
        isShowAppoint.value = true
    }
}
