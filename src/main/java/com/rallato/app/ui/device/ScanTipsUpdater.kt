/*
 * Waits about one second per step until the shared stayCount reaches 20, then sets the tip texts
 * and colours to a no-device warning or a found count.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.graphics.Color
import com.rallato.app.model.BleScanResult
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.ThemeColors
import kotlinx.coroutines.delay

suspend fun updateScanTips(
    tips: MutableState<String>,
    bottomTips: MutableState<String>,
    stayCount: MutableState<Int>,
    minijs: MutableState<SnapshotStateList<BleScanResult>>, tipsColor: MutableState<Color>,
    bottomTipsColor: MutableState<Color>
) {
    // stayCount is read each pass, so from 0 this waits about 20 seconds, from 15 about 5, and a
    // reset to 0 elsewhere starts the wait over.
    while (stayCount.value < 20) {
        stayCount.value++
        delay(1000)
    }
    // 检查结果集
    if (minijs.value.size == 0) {
        tips.value = "未发现设备，请 \"手动添加\" 或 \"重新扫描\""
        tipsColor.value = ThemeColors.getColor(JIColor.OrangeAlertTextFF7F2F())
        bottomTips.value = "如未扫描到设备，可通过下方按钮手动添加"
        bottomTipsColor.value = ThemeColors.getColor(JIColor.OrangeAlertTextFF7F2F())
        return
    } else {
        // With three results the text reads 找到3台设备.
        tips.value = "找到${minijs.value.size}台设备"
        tipsColor.value = ThemeColors.getColor(JIColor.BlackDesc40())
        bottomTips.value = "请确保智能设备已连接电源，且位于手机附近"
        bottomTipsColor.value = ThemeColors.getColor(JIColor.BlackDesc40())
    }
}
