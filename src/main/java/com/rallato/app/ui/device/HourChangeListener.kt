/*
 * Callback that writes a picked hour into the shared hour state through ProgramActivity, then logs
 * it via LogHelper.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState

import com.rallato.app.helper.LogHelper

class HourChangeListener(private val selectedHour: MutableState<Int>) : (Int) -> Unit {
    override fun invoke(hour: Int) {
        ProgramActivity.setSelectedHour(selectedHour, hour)
        LogHelper.loge("--------hour--------- $hour")
    }
}
