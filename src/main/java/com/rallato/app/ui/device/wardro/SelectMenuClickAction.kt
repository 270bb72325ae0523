/*
 * Handles a click on one dropdown entry and is called as a function. It records the entry's index
 * as the selection and closes the menu, then acts by index. Any index other than 0, 1 or 2 only
 * does those first two steps.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

import com.rallato.app.model.ClothItem

class SelectMenuClickAction(
    private val index: Int,
    private val groupedPhotos: SnapshotStateList<Pair<CloakroomActivity.TitleSection, List<ClothItem>>>,
    private val selecMenuItem: MutableState<Int>,
    private val isShowMenu: MutableState<Boolean>,
    private val isShowNotice: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        selecMenuItem.value = index
        isShowMenu.value = false
        // 菜单项 0 显示提示，1 和 2 分别把所有可选衣物的选择状态设为 0 和 1
        when (index) {
            0 -> {
                isShowNotice.value = true
            }

            1 -> {
                // Items that are not checked keep their current displayType.
                groupedPhotos.flatMap { it.second }.forEach {
                    if (it.isChecked) {
                        it.displayType = 0L
                    }
                }
            }

            2 -> {
                groupedPhotos.flatMap { it.second }.forEach {
                    if (it.isChecked) {
                        it.displayType = 1L
                    }
                }
            }
        }
    }
}
