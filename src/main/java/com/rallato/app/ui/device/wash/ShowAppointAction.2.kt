package com.rallato.app.ui.device.wash

import androidx.compose.runtime.MutableState

/**
 * 显示预约 modal。
 */
class ShowAppointAction(
    private val isShowAppoint: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        isShowAppoint.value = true
    }
}
