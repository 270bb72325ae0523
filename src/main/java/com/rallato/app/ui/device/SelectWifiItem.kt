/*
 * Applies a picked network: the item becomes the Wi-Fi name, its value in wifiList becomes the
 * password, and the picker closes.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState

internal class SelectWifiItem(
    private val wifiName: MutableState<String>,
    private val item: String,
    private val wifiPsw: MutableState<String>,
    private val wifiList: MutableState<Map<String, String>>,
    private val isPickerVisible: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        wifiName.value = item
        // For a key missing from the map, the lookup gives null and toString turns it into the
        // text "null".
        wifiPsw.value = ChooseWIFIActivity.wifiListValue(wifiList)[item].toString()
        ChooseWIFIActivity.setPickerVisible(isPickerVisible, false)
    }
}
