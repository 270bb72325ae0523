/*
 * Builds the dropdown menu entries, one DropdownMenuItem for each label in menuItem. Each entry's
 * content is a MenuItemContent for its label. Its click handler is a SelectMenuClickAction bound
 * to the entry's index and to the shared menu, notice, selection and grouped-clothing state. This
 * lets a click change state that the rest of the screen reads.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList

import com.rallato.app.model.ClothItem

class RallatoMenuContent(
    private val menuItem: List<String>, private val selecMenuItem: MutableState<Int>,
    private val isShowMenu: MutableState<Boolean>,
    private val isShowNotice: MutableState<Boolean>,
    private val groupedPhotos: SnapshotStateList<Pair<CloakroomActivity.TitleSection, List<ClothItem>>>
) {
    @Composable
    operator fun invoke(menu: ColumnScope) {
        menuItem.forEachIndexed { index, item ->
            DropdownMenuItem(
                onClick = remember(selecMenuItem, index, isShowMenu, isShowNotice, groupedPhotos) {
                    SelectMenuClickAction(
                        index,
                        groupedPhotos,
                        selecMenuItem,
                        isShowMenu,
                        isShowNotice
                    )
                },
                content = {
                    MenuItemContent(item).invoke(this)
                }
            )

        }
    }

}
