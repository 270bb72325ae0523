package com.rallato.app.ui.device.wardro

import android.content.Context

import androidx.compose.foundation.lazy.y_2
import androidx.compose.runtime.d4_2
import androidx.compose.runtime.internal.c_2
import androidx.compose.runtime.snapshots.w_2
import androidx.compose.runtime.t1_2

import com.rallato.app.model.ClothItem

/**
 * Builds the lazy list. Each group adds a header item from its titles, then one item per row of
 * its clothes.
 */
class GroupedPhotosContent(private val groupedPhotos: w_2<Pair<CloakroomActivity.Titles, w_2<ClothItem>>>, private val animatedColumns: d4_2<Float>, private val activity: CloakroomActivity, private val screenWidth: Float, private val animatedScale: d4_2<Float>, private val columns: t1_2<Int>, private val isMultiCheck: t1_2<Boolean>, private val alphaAnim: d4_2<Float>, private val context: Context,
    private val isShowMenu: t1_2<Boolean>, private val isScaling: t1_2<Boolean>,
    private val selectedClothCount: t1_2<Int>): (y_2) -> Unit {

    override fun invoke(lazyListScope: y_2) {
        for ((titles, clothItems) in groupedPhotos) {
            y_2.b(lazyListScope, null, null, c_2.c(-1160186507, true, StickyHeaderContent(titles)), 3, null)
            // Splits the group into rows of the current column count
            val rows = clothItems.chunked(CloakroomContent.readAnimatedColumns(animatedColumns).toInt())
            lazyListScope.d(rows.size, null, ItemContentTypeByIndex(DefaultContentType, rows),
                    c_2.c(-632812321, true, GroupItemContent(rows, activity, screenWidth, animatedColumns, animatedScale, columns, isMultiCheck, alphaAnim, context, isShowMenu, isScaling, selectedClothCount)))
        }
        // A trailing item is added only while multi-check is on.
        if (CloakroomActivity.readFlagStateFetch(isMultiCheck)) {
            y_2.c(lazyListScope, null, null, CloakroomSingletons.lambda_1, 3, null)
        }
    }
}
