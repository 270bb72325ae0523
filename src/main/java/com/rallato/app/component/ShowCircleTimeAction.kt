package com.rallato.app.component

import androidx.compose.runtime.t1_2

import kotlin.jvm.internal.Lambda

/**
 * Setting the flag to true is the only effect. This action never sets it back to false.
 */
class ShowCircleTimeAction(private val isShowCircleTime: t1_2<Boolean>) : Lambda<Unit>(0), () -> Unit {

    fun showCircleTime() {
        setIsShowCircleTime(this.isShowCircleTime, true)
    }

    override fun invoke() {
        showCircleTime()
    }
}
