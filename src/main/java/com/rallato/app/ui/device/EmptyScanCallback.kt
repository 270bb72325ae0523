/*
 * Callback that, when invoked, checks whether the scan list is still empty. If it is, the callback
 * sets the empty flag, shows a prompt asking the user to choose a device manually and switches the
 * tip colour to the orange alert colour.
 */
package com.rallato.app.ui.device

import androidx.compose.ui.graphics.Color
import com.rallato.app.model.BleScanResult
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.ThemeColors

/**
 * 扫描结果为空时的回调：
 * scanList 为空则更新空状态提示与颜色。
 */
class EmptyScanCallback(
    private val minijsDelegate: androidx.compose.runtime.MutableState<MutableList<BleScanResult>>,
    private val resultEmptyDelegate: androidx.compose.runtime.MutableState<Boolean>,
    private val scanResultDelegate: androidx.compose.runtime.MutableState<String>,
    private val tipsColorDelegate: androidx.compose.runtime.MutableState<Color>
) : (String) -> Unit {

    /**
     * The string argument is ignored, and only the list size decides whether anything changes.
     */
    override fun invoke(it: String) {
        val scanList = ChooseDeviceActivity.scanList(minijsDelegate)
        if (scanList.size == 0) {
            ChooseDeviceActivity.setResultEmpty(resultEmptyDelegate, true)
            ChooseDeviceActivity.setScanResult(scanResultDelegate, "附近未发现设备，请手动选择")
            ChooseDeviceActivity.setTipsColor(tipsColorDelegate, ThemeColors.color(JIColor.OrangeAlertTextFF7F2F()))
        }
    }
}
