/*
 * Confirming an appointment closes the appointment panel, then sets the shared UI status to the
 * in-reservation code.
 */
package com.rallato.app.ui.device.cook

import androidx.compose.runtime.MutableState

import com.rallato.app.model.DeviceStatus

import kotlin.jvm.internal.Lambda

internal class AppointConfirmAction(
    private val isShowAppoint: MutableState<Boolean>,
    private val currentUIStatus: MutableState<Int>
) : () -> Unit {

    override fun invoke() {
        isShowAppoint.value = false
        currentUIStatus.value = DeviceStatus.INRESERVATION.code
    }
}
