/*
 * Turns multi-select on only when there are grouped photos and the grid has fewer than eight
 * columns.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.rallato.app.model.ClothCategory
import com.rallato.app.model.ClothItem

class EnableMultiCheckAction(
    private val groupedPhotos: SnapshotStateList<Pair<CloakroomActivity.TitleSection, List<ClothItem>>>,
    private val columns: MutableState<Int>,
    private val isMultiCheck: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // Otherwise it does nothing, so the flag keeps its earlier value and is not reset to
        // false.
        if (groupedPhotos.isNotEmpty() && columns.value < 8) {
            isMultiCheck.value = true
        }
    }
}
