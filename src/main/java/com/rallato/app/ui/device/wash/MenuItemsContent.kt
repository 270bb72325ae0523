/*
 * Builds the dropdown menu's rows for a wash device. Before the rows are drawn, it rewrites the
 * first label to match the device's power state. Each row gets a MenuItemSelectAction that carries
 * the row index plus the shared scope, view model and state holders, so the click handling happens
 * there. The row's icon and text come from MenuItemContent, which is given the same index into the
 * icon list.
 */
package com.rallato.app.ui.device.wash

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope

class MenuItemsContent(
    private val menuItem: MutableList<String>,
    private val currentDevice: DeviceAppVO,
    private val scope: CoroutineScope,
    private val context: Context,
    private val activity: WashModeListActivity,
    private val selectMenuItemState: MutableState<Int>,
    private val isShowMenuState: MutableState<Boolean>,
    private val model: DeviceViewModel,
    private val isNeedOpenDeviceState: MutableState<Boolean>,
    private val menuIcon: List<Int>
) {
    @Composable
    operator fun invoke(`$this$RallatoMenu`: ColumnScope) {
        // The list must hold at least one entry. Its first slot is overwritten in place on every
        // recomposition: a power-on label when the status is "resting", and a power-off label for
        // any other status.
        menuItem[0] = if (currentDevice.statusState.value == "resting") "开机" else "关机"
        // The index identifies the row both for the select action and for the icon lookup, so
        // menuItem and menuIcon are read in step.
        menuItem.forEachIndexed({ index: Int, s: String ->
            DropdownMenuItem(
                MenuItemSelectAction(
                    index,
                    scope,
                    context,
                    activity,
                    currentDevice,
                    selectMenuItemState,
                    isShowMenuState,
                    model, isNeedOpenDeviceState
                )
            ) { MenuItemContent(menuIcon, index, s)(this) }
        })
    }
}
