package com.rallato.app.ui.device.wash

import android.content.Context

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.DropdownMenuItem
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

import com.rallato.app.model.DeviceAppVO
import com.rallato.app.viewmodel.DeviceViewModel

import kotlinx.coroutines.CoroutineScope

/**
 * Dropdown body that builds one menu row per entry in menuItem; menuItem must hold at least one
 * entry, because index 0 is overwritten on every pass.
 */
class MenuItemsContent(
    private val menuItem: MutableList<String>,
    private val currentDevice: DeviceAppVO,
    private val scope: CoroutineScope,
    private val context: Context,
    private val activity: WashModeListActivity,
    private val selectMenuItemState: MutableState<String>,
    private val isShowMenuState: MutableState<Boolean>,
    private val model: DeviceViewModel,
    private val isNeedOpenDeviceState: MutableState<Boolean>,
    private val menuIcon: MutableList<Int>
) : Function3<ColumnScope, Composer, Int, Unit> {
    override fun invoke(
        `$this$RallatoMenu`: ColumnScope,
        `$composer`: Composer,
        `$changed`: Int
    ) {
        // Skips re-running the rows when the changed flags show nothing new and the composer
        // allows skipping.
        if ((`$changed` and 81) == 16 && `$composer`.skipping) {
            `$composer`.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    373285887,
                    `$changed`,
                    -1,
                    "com.rallato.app.ui.device.wash.WashModeListActivity.WashModeContent.<anonymous>.<anonymous>.<anonymous> (WashModeListActivity.kt:1461)"
                )
            }
            // Recomputed on each composition so the first row's label follows the device's status:
            // "resting" gives the power-on label, any other status the power-off label.
            menuItem[0] = if (currentDevice.status.value == "resting") "开机" else "关机"
            // Each row gets its own list index, which is passed to both the select action and the
            // row content.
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
                    ), null, false, null, null, composableLambda(
                        `$composer`,
                        -2105352964,
                        true,
                        MenuItemContent(menuIcon, index, s)
                    ), `$composer`, 196608, 30
                )
            })
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
