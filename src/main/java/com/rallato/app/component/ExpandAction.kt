/*
 * Opens either the large panel or only the confirm dialog, depending on the device status held in
 * currentUIStatus; CollapseAction reverses the panel changes.
 */
package com.rallato.app.component

import androidx.compose.ui.unit.dp
import com.rallato.app.model.DeviceStatus

/**
 * 展开 Action — 运行、暂停或预约中只弹确认框，否则进入大面板模式。
 */
class ExpandAction(
    private val currentUIStatus: androidx.compose.runtime.MutableState<Int>,
    private val isShowConfirm: androidx.compose.runtime.MutableState<Boolean>,
    private val expanded: androidx.compose.runtime.MutableState<Boolean>,
    private val preExpanded: androidx.compose.runtime.MutableState<Boolean>,
    private val miniBarHeight: androidx.compose.runtime.MutableState<androidx.compose.ui.unit.Dp>,
) : () -> Unit
{
    override fun invoke() {
        val status = currentUIStatus.value
        // WORKING, PAUSED and INRESERVATION count as running; any other code, EXCEPTION included,
        // takes the expand branch.
        val isRunning = status == DeviceStatus.WORKING.code
                || status == DeviceStatus.PAUSED.code
                || status == DeviceStatus.INRESERVATION.code
        if (isRunning) {
            isShowConfirm.value = true
        } else {
            expanded.value = true
            preExpanded.value = true
            // The confirm flag is set in both branches, so the dialog also shows alongside the
            // expanded 444.dp panel.
            isShowConfirm.value = true
            miniBarHeight.value = 444.dp
        }
    }
}
