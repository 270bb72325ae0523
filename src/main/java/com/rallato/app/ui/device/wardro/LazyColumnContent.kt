package com.rallato.app.ui.device.wardro

import android.content.Context
import androidx.compose.runtime.internal.c_2
import androidx.compose.runtime.q1_2
import androidx.compose.runtime.snapshots.y_2
import androidx.compose.runtime.t1_2
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * Builds the grouped list: each filter-map entry becomes a sticky header followed by up to three
 * rows, or by a placeholder when the group is empty.
 */
class LazyColumnContent(
    private val filterMap: t1_2,
    private val filterSelectItemList: t1_2,
    private val childFilterMap: y_2,
    private val openBottomSheet: t1_2,
    private val coroutineScope: CoroutineScope,
    private val model: DeviceViewModel,
    private val activity: CloakFilterResultActivity,
    private val screenWidth: Float,
    private val isMultiCheck: t1_2,
    private val context: Context,
    private val selectedCount: q1_2
) : (androidx.compose.foundation.lazy.y_2) -> Unit {
    override fun invoke(lazyColumn: androidx.compose.foundation.lazy.y_2) {
        // Groups are sorted with KeyDigitComparator, so header order does not depend on the map's
        // own iteration order.
        CloakFilterResultActivity.getFilterMap(filterMap).entries.sortedWith(KeyDigitComparator()).forEach { (nameCate, classifyList) ->
            lazyColumn.b(
                content = c_2.c(
                    -1234575551,
                    true,
                    StickyHeaderContent(
                        filterSelectItemList,
                        childFilterMap,
                        nameCate,
                        openBottomSheet,
                        coroutineScope,
                        model,
                        activity,
                        filterMap
                    )
                )
            )

            // An empty group still gets its header, and lambda_1 fills the space where rows would
            // go.
            if (classifyList.size > 0) {
                // At most the first three entries of each group are shown
                classifyList.take(3).let { wardrobeLabelList ->
                    lazyColumn.d(
                        count = wardrobeLabelList.size,
                        key = null,
                        contentType = ItemContentProvider(NoOpConsumer, wardrobeLabelList),
                        itemContent = c_2.c(
                            -632812321,
                            true,
                            ListItemContent(
                                wardrobeLabelList,
                                activity,
                                screenWidth,
                                isMultiCheck,
                                context,
                                selectedCount
                            )
                        )
                    )
                }
            } else {
                lazyColumn.c(
                    content = CloakFilterResultSingletons.lambda_1,
                )
            }
        }
    }

}
