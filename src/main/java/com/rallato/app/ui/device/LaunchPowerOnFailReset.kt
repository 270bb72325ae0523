/*
 * Clears the power-on failure flag both in the shared Compose state and in AppHelper.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState

import com.rallato.app.helper.AppHelper

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class LaunchPowerOnFailReset(
    private val coroutineScope: CoroutineScope,
    private val isShowPowerOnFail: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // The launch returns at once, and both resets run later on the supplied scope.
        coroutineScope.launch {
            ProgramActivity.setIsShowPowerOnFail(isShowPowerOnFail, false)
            AppHelper.setShowPowerOnFail(false)
        }
    }
}
