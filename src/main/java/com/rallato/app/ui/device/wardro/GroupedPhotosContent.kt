/*
 * Builds the lazy list body for the grouped photos. Each (title section, items) pair emits a
 * sticky header and then one list item per row. A single GroupItemContent, holding the group's
 * rows and the shared UI states, serves every row of that group. In multi-check mode, one more
 * item, CloakroomSingletons.lambda_1, is appended after all the groups.
 */
package com.rallato.app.ui.device.wardro

import android.content.Context

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList

import com.rallato.app.model.ClothItem

class GroupedPhotosContent(private val groupedPhotos: SnapshotStateList<Pair<CloakroomActivity.TitleSection, List<ClothItem>>>, private val animatedColumns: State<Float>, private val activity: CloakroomActivity, private val screenWidth: Float, private val animatedScale: State<Float>, private val columns: MutableState<Int>, private val isMultiCheck: MutableState<Boolean>, private val alphaAnim: State<Float>, private val context: Context,
    private val isShowMenu: MutableState<Boolean>, private val isScaling: MutableState<Boolean>,
    private val selectedClothCount: MutableState<Int>): (LazyListScope) -> Unit {

    override fun invoke(lazyListScope: LazyListScope) {
        for ((titles, clothItems) in groupedPhotos) {
            lazyListScope.stickyHeader { CloakroomHeaderContent(titles)(this) }
            // Splits the group into rows of the current column count
            val rows = clothItems.chunked(animatedColumns.value.toInt())
            val content = GroupItemContent(rows, activity, screenWidth, animatedColumns, animatedScale, columns, isMultiCheck, alphaAnim, context, isShowMenu, isScaling, selectedClothCount)
            lazyListScope.items(rows.size) { index -> content(this, index) }
        }
        if (CloakroomActivity.readFlagStateFetch(isMultiCheck)) {
            lazyListScope.item(content = CloakroomSingletons.lambda_1)
        }
    }
}
