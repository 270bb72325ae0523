/*
 * A callable action that sets the shared isShowCircleTime flag to true; calling it again leaves it
 * true.
 */
package com.rallato.app.component

import androidx.compose.runtime.MutableState

class ShowCircleTimeAction(private val isShowCircleTime: MutableState<Boolean>) : () -> Unit {

    fun showCircleTime() {
        this.isShowCircleTime.value = true
    }

    override fun invoke() {
        showCircleTime()
    }
}
