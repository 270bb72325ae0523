/*
 * A zero-argument callback that hides the notice by writing false directly into the MutableState
 * it holds.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.runtime.MutableState
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

// 关闭通知
class DismissNoticeAlt(
    private val isShowNotice: MutableState<Boolean>
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        isShowNotice.value = false
    }
}
