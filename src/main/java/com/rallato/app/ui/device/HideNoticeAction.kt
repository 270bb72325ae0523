/*
 * A no-argument callback that hides the notice by passing false to
 * ProgramDetailActivity.setShowNotice.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.t1_2

import kotlin.jvm.internal.Lambda

class HideNoticeAction(private val isShowNotice: t1_2<Boolean>) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        ProgramDetailActivity.setShowNotice(isShowNotice, false)
    }
}
