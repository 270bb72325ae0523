/*
 * Emits one dropdown entry for each menu label inside a column scope. Picking an entry stores its
 * position in the list as the selected index and closes both the menu and the notice. It does this
 * by writing to the shared state holders that the caller passes in, so the caller reads the choice
 * back from the same holders.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
private fun ColumnScope.FilterMenuContent(
    menuItems: List<String>,
    selectedMenuItem: MutableState<Int>,
    isShowMenu: MutableState<Boolean>,
    isShowNotice: MutableState<Boolean>,
) {
    menuItems.forEachIndexed{
        index,item->
        DropdownMenuItem(
            onClick = remember(selectedMenuItem, index, isShowMenu, isShowNotice) {
                {
                    selectedMenuItem.value = index
                    isShowMenu.value = false
                    isShowNotice.value = false
                }
            },
        ) {
            /** @Composable 返回内容，(RowScope 类型, Composer, Int) 最后返回 Row 布局。该参数用来构建 Row 布局内的组件顺序。**/
            Row(
                modifier = Modifier,
            ) {
                Spacer(modifier = Modifier.height(12.dp))
                Text(item)
            }
        }
    }
}
