/*
 * Draws the dish-mode dropdown menu. Each time it composes, it relabels the first entry from the
 * device's status. It then emits one DropdownMenuItem per entry. Each click goes to a
 * DishModeMenuItemClick that gets the entry's index and the shared states, and each row is drawn
 * by DishModeMenuItemContent with the icon list.
 */
package com.rallato.app.ui.device.cook

import android.content.Context

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import com.rallato.app.model.DeviceAppVO

import kotlinx.coroutines.CoroutineScope

class DishModeMenuContent(
    private val menuItem: MutableList<String>,
    private val currentDevice: DeviceAppVO,
    private val coroutineScope: CoroutineScope,
    private val context: Context,
    private val activity: com.rallato.app.ui.device.cook.DishModeActivity,
    private val selecMenuItemState: MutableState<*>,
    private val isShowMenuState: MutableState<*>,
    private val model: com.rallato.app.viewmodel.DeviceViewModel,
    private val isNeedOpenDeviceState: MutableState<*>,
    private val menuIcon: List<Int>
) {
    @Composable
    operator fun invoke(
        it: ColumnScope
    ) {
        // The first menu entry toggles power depending on the current device status
        val isOpenOrClose = if (currentDevice.statusState.value == "resting") {
            "开机"
        } else {
            "关机"
        }
        // This writes into the caller's list in place, so the new label stays there after
        // composition; the list must be non-empty or the write throws.
        menuItem[0] = isOpenOrClose
        // Click handlers get the position, not the label, so entry 0 keeps the same handler even
        // though its text changes with the status.
        menuItem.forEachIndexed { index, item ->
            DropdownMenuItem(
                onClick = DishModeMenuItemClick(index, coroutineScope, context, activity, currentDevice, selecMenuItemState, isShowMenuState, model, isNeedOpenDeviceState)
            ) {
                DishModeMenuItemContent(menuIcon, index, item)
            }
        }
    }
}
