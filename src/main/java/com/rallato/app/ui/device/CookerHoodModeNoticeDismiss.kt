/*
 * A no-argument callback that hands its isShowNotice state and false to
 * CookerHoodModeActivity.setPowerOn each time it is invoked.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Lambda

class CookerHoodModeNoticeDismiss(
    private val isShowNotice: MutableState<Boolean>
): Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        CookerHoodModeActivity.setPowerOn(isShowNotice, false)
    }
}
