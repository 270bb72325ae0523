/*
 * Turns multi-check mode on through the activity's setter; calling it while already on leaves the
 * state unchanged.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.runtime.MutableState

class EnableMultiCheck(
    private val isMultiCheck: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        CloakFilterResultActivity.setIsMultiCheck(isMultiCheck, true)
    }
}
