/*
 * Swipe-start handler that stores the item's code in the shared editCode before raising the notice
 * flag, so the code is already set when the notice shows.
 */
package com.rallato.app.component

import com.rallato.app.model.WardrobeLabelClone
import androidx.compose.runtime.MutableState

class UserItemSwipeStart (
    private val item: WardrobeLabelClone,
    private val editCode: MutableState<String>,
    private val isShowNotice: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        setCodeState(editCode, item.code)
        setNoticeVisible(isShowNotice, true)
    }
}
