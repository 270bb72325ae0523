/*
 * Closes the appointment dialog by setting the shared visibility flag to false.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState

/** 闭包包装：关闭预约弹窗。 */
class DismissAppointAction(private val isShowAppoint: MutableState<Boolean>) : Function0<Unit> {
    override fun invoke() { isShowAppoint.value = false }
}
