/*
 * Hides the sheet, then writes a log line once the hide has returned.
 */
package com.rallato.app.ui.device.wash

import androidx.compose.material3.SheetState
import com.rallato.app.helper.LogHelper

/**
 * 挂起函数
 */
suspend fun showSheetLogSuspend(sheetState: SheetState) {
    sheetState.hide()
    LogHelper.loge("11111222222233333333")
}
