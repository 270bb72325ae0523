/*
 * Fills a dropdown menu from the shared menuItem list. It first rewrites the first entry's label
 * from the power flag. It then emits one DropdownMenuItem per entry. Each entry's click goes to a
 * MenuItemClickAction built with the entry's index, and its body is drawn by MenuItemContent. The
 * same isNeedOpenDevice state is read here for the label and toggled by the index-0 click action,
 * so the label follows each toggle on the next recomposition.
 */
package com.rallato.app.ui.device.cook

import android.content.Context

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import com.rallato.app.model.DeviceAppVO
import com.rallato.app.viewmodel.DeviceViewModel

import kotlinx.coroutines.CoroutineScope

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
) {
    @Composable
    operator fun invoke(p1: ColumnScope) {
            // When isBooleanHidden reports true for the flag, the label is "开机" (power on).
            // Otherwise it is "关机" (power off).
            val tip = CookDetailActivity.isBooleanHidden(isNeedOpenDevice).let {
                if (it) {
                    "开机"
                } else {
                    "关机"
                }
            }
            // The label is written in place on every recomposition, so menuItem must hold at least
            // one entry. An empty list throws IndexOutOfBoundsException here. Slot 0 must stay the
            // power entry, because the click action maps index 0 to the power command.
            menuItem[0] = tip

            // The list position becomes the action index. Positions 0 to 2 have handlers, and any
            // later entry only records its index and closes the menu. menuIcon needs an icon for
            // every position.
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
                    )
                ) {
                    // Passes the RowScope of the DropdownMenuItem content into MenuItemContent.
                    MenuItemContent(menuIcon, index, item)(this)
                }
            }
    }
}
