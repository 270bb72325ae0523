/*
 * Stores each edited password text straight into the shared wifiPsw state.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState

internal class SetWifiPassword(
    private val wifiPsw: MutableState<String>
) : (String) -> Unit {
    override fun invoke(it: String) {
        wifiPsw.value = it
    }
}
