/*
 * Callback that writes a picked minute into the shared minute state through ProgramActivity, then
 * logs it via LogHelper.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState

import com.rallato.app.helper.LogHelper

class MinuteChangeListener(private val selectedMinute: MutableState<Int>) : (Int) -> Unit {
    override fun invoke(minute: Int) {
        ProgramActivity.setSelectedMinute(selectedMinute, minute)
        LogHelper.loge("--------minute--------- $minute")
    }
}
