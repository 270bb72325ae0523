/*
 * Click handler that sets isShowAppoint to true and never back to false.
 */
package com.rallato.app.ui.device.cook

import androidx.compose.runtime.MutableState

class ShowAppointClick(private val isShowAppoint: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        isShowAppoint.value = true
    }
}
