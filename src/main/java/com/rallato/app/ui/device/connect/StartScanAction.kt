/*
 * Callback that ignores its string argument. When the found-device list is empty, it flags the
 * empty result, sets a prompt to choose a device manually and switches the tip colour to the
 * orange alert colour.
 */
package com.rallato.app.ui.device.connect

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color

import com.rallato.app.model.BleDevice
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.RustColors

class StartScanAction(
    private val minijsDelegate: MutableState<out MutableList<BleDevice>>,
    private val resultEmptyDelegate: MutableState<Boolean>,
    private val scanResultDelegate: MutableState<String>,
    private val tipsColorDelegate: MutableState<Color>,
) : (String) -> Unit {
    override fun invoke(it: String) {
        val deviceCount = minijsDelegate.value.size
        // With one or more devices nothing is written, so any earlier empty-state values stay as
        // they were.
        if (deviceCount == 0) {
            resultEmptyDelegate.value = true
            scanResultDelegate.value = "附近未发现设备，请手动选择"
            tipsColorDelegate.value = RustColors.toComposeColor(
                    JIColor.OrangeAlertTextFF7F2F()
                )
        }
    }
}
