/*
 * Text-change callback that writes each new password value into the shared password state.
 */
package com.rallato.app.ui.device.connect

import androidx.compose.runtime.MutableState

internal class PasswordSetter(private val wifiPsw: MutableState<String>) : (String) -> Unit {
    override fun invoke(it: String) {
        wifiPsw.value = it
    }
}
