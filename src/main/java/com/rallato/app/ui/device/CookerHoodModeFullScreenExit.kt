/*
 * A no-argument callback that leaves full-screen by passing isFull and false to
 * CookerHoodModeActivity.writeIsFullProxy.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Lambda

class CookerHoodModeFullScreenExit(
    private val isFull: MutableState<Boolean>
): Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        CookerHoodModeActivity.writeIsFullProxy(isFull, false)
    }
}
