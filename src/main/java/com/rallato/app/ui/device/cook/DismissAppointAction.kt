/*
 * A no-argument callback that passes the appointment-visibility state and false to
 * CookDetailActivity.setBooleanSync.
 */
package com.rallato.app.ui.device.cook

import androidx.compose.runtime.MutableState

class DismissAppointAction(private val isShowAppoint: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        CookDetailActivity.setBooleanSync(isShowAppoint, false)
    }
}
