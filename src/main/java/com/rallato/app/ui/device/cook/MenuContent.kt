package com.rallato.app.ui.device.cook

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
 * Dropdown body: one DropdownMenuItem per menuItem entry, each with its own click action and row
 * content.
 */
class MenuContent(
    private val menuItem: MutableList<String>,
    private val isNeedOpenDevice: MutableState<Boolean>,
    private val coroutineScope: CoroutineScope,
    private val context: Context,
    private val activity: CookDetailActivity,
    private val currentDevice: DeviceAppVO,
    private val selecMenuItem: MutableState<Int>,
    private val isShowMenu: MutableState<Boolean>,
    private val model: DeviceViewModel,
    private val menuIcon: List<Int>,
) : Function3<ColumnScope, Composer, Int, Unit> {
    override fun invoke(p1: ColumnScope, composer: Composer, changed: Int) {
        if (changed and 0x51 == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    26320028,
                    changed,
                    -1,
                    "com.rallato.app.ui.device.cook.CookDetailActivity.ProgramContent.<anonymous>.<anonymous> (CookDetailActivity.kt:1561)"
                )
            }
            // First entry reads "开机" while isNeedOpenDevice is true, otherwise "关机", so its label
            // follows the power flag on every recomposition.
            val tip = CookDetailActivity.isBooleanHidden(isNeedOpenDevice).let {
                if (it) {
                    "开机"
                } else {
                    "关机"
                }
            }
            // Writes into the caller's list in place, so menuItem must hold at least one entry or
            // this throws.
            menuItem[0] = tip

            // The same index goes to both the click action and the row content, keeping each
            // entry's action, icon and text aligned.
            menuItem.forEachIndexed { index, item ->
                DropdownMenuItem(
                    MenuItemClickAction(
                        index,
                        coroutineScope,
                        context,
                        activity,
                        currentDevice,
                        selecMenuItem,
                        isShowMenu,
                        model,
                        isNeedOpenDevice
                    ),
                    null,
                    false,
                    null,
                    null,
                    composableLambda(
                        composer,
                        -1111195137,
                        true,
                        MenuItemContent(menuIcon, index, item)
                    ),
                    composer,
                    196608,
                    30
                )
            }

            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
