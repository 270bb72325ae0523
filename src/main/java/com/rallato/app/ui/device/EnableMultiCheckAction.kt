/*
 * Sets isMultiCheck to true on every call; nothing here ever sets it back to false.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState

internal class EnableMultiCheckAction(private val isMultiCheck: MutableState<Boolean>) : () -> kotlin.Unit {
    override fun invoke() {
        CloakFilterResultActivity.writeFlagProxy(isMultiCheck, true)
    }
}
