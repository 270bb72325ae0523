/*
 * A no-argument callback that hides the circle time by writing false into the shared MutableState
 * passed to it.
 */
package com.rallato.app.component

import androidx.compose.runtime.MutableState
import com.rallato.app.helper.LogHelper

/**
 * 隐藏圆环时间：将 isShowCircleTime 置为 false 并记录日志
 */
internal class HideCircleTimeAction(
    private val isShowCircleTime: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        isShowCircleTime.value = false
        // The value is read back after the write, so this always logs false.
        LogHelper.loge("isShowCircleTime = ${isShowCircleTime.value}")
    }
}
