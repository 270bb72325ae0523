/*
 * Click handler for one menu entry: it stores its index as the selected entry and hides the menu,
 * then acts by index.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.runtime.MutableState

import com.rallato.app.model.ClothItem

private class MenuItemAction(
    private val index: Int,
    private val selecMenuItem: MutableState<Int>,
    private val isShowMenu: MutableState<Boolean>,
    private val isShowNotice: MutableState<Boolean>,
    private val groupedPhotos: MutableState<Map<String, List<ClothItem>>>,
) : Function0<Unit> {

    override fun invoke() {
        setIntStateValue(selecMenuItem, index)
        setLoadingState(isShowMenu, false)
        when (index) {
            0 -> setBooleanState(isShowNotice, true)
            // Index 0 shows the notice, while 1 and 2 set status 0 or 1 on every selected item
            // across all groups; other indices only store and hide.
            1 -> readGroupedMap(groupedPhotos).values.flatten().forEach {
                if (it.isSelected) it.status = 0L
            }
            2 -> readGroupedMap(groupedPhotos).values.flatten().forEach {
                if (it.isSelected) it.status = 1L
            }
        }
    }
}
