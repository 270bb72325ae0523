/*
 * Applies a chosen saved network by setting its name, filling the password from the saved map and
 * closing the picker.
 */
package com.rallato.app.ui.device.connect

import androidx.compose.runtime.MutableState

internal class SelectWifiItemAction(
    private val wifiName: MutableState<String>,
    private val item: String,
    private val wifiPsw: MutableState<String>,
    private val wifiListState: MutableState<MutableMap<String, String>>,
    private val isPickerVisibleState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        wifiName.value = item
        // If item is not in the map, toString on the null result gives the text "null", which
        // becomes the password.
        wifiPsw.value = wifiListState.value.get(item).toString()
        isPickerVisibleState.value = false
    }
}
