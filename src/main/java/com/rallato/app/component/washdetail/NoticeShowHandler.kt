/*
 * Shows one option's reminder in the shared notice when invoked, without the on-switch and text
 * checks the toggle handler applies first.
 */
package com.rallato.app.component.washdetail

import androidx.compose.runtime.MutableState

import com.rallato.app.model.UserDeviceModeStatsClone

class NoticeShowHandler(
    private val item: UserDeviceModeStatsClone,
    private val noticeContent: MutableState<String>,
    private val isShowNotice: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        noticeContent.value = item.warmReminder
        isShowNotice.value = true
    }
}
