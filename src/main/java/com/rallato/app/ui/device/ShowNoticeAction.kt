/*
 * Shows a row's notice text by storing it in noticeContent and raising isShowNotice.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState
import com.rallato.app.model.DeviceModeItem

class ShowNoticeAction(
    private val item: DeviceModeItem,
    private val noticeContent: MutableState<String>,
    private val isShowNotice: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        setStringState(noticeContent, item.notice)
        setBooleanState(isShowNotice, true)
    }
}
