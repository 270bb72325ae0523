/*
 * Suspending countdown that picks the scan result message. It raises stayCount once per second
 * until it reaches 20. It then either reports how many devices minijs holds or switches both tips
 * to the orange not-found text.
 */
package com.rallato.app.ui.device.connect

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.runtime.snapshots.SnapshotStateList

import com.rallato.app.model.BleDevice
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.RustColors

import kotlinx.coroutines.delay

internal class ScanTipsUpdater(
    private val tips: MutableState<String>,
    private val bottomTips: MutableState<String>,
    private val stayCount: MutableState<Int>,
    private val minijs: MutableState<SnapshotStateList<BleDevice>>,
    private val tipsColor: MutableState<Color>,
    private val bottomTipsColor: MutableState<Color>
) {
    suspend fun run() {
        // The loop starts from whatever stayCount holds, so from 0 it waits about 20 seconds and
        // from 20 or more it reports at once; ScanLifecycleObserver resets it to 0 on stop.
        while (stayCount.value < 20) {
            stayCount.value = stayCount.value + 1
            delay(1000)
        }
        if (minijs.value.size > 0) {
            tips.value = "找到" + minijs.value.size.toString() + "台设备"
            tipsColor.value = RustColors.toComposeColor(JIColor.BlackDesc40())
            bottomTips.value = "请确保智能设备已连接电源，且位于手机附近"
            bottomTipsColor.value = RustColors.toComposeColor(JIColor.BlackDesc40())
        } else {
            tips.value = "未发现设备，请 \"手动添加\" 或 \"重新扫描\""
            tipsColor.value = RustColors.toComposeColor(JIColor.OrangeAlertTextFF7F2F())
            bottomTips.value = "如未扫描到设备，可通过下方按钮手动添加"
            bottomTipsColor.value = RustColors.toComposeColor(JIColor.OrangeAlertTextFF7F2F())
        }
    }
}
