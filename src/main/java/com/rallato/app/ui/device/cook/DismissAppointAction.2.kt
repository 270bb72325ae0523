/*
 * Close callback for the appointment dialog; it only sets isShowAppoint to false, so repeat calls
 * change nothing.
 */
package com.rallato.app.ui.device.cook

import androidx.compose.runtime.MutableState

import kotlin.jvm.internal.Lambda

internal class DismissAppointAction(
    private val isShowAppoint: MutableState<Boolean>
) : Lambda<Unit>(0), () -> Unit {

    override fun invoke() {
        isShowAppoint.value = false
    }
}
