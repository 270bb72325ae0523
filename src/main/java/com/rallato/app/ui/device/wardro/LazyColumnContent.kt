/*
 * Builds lazy-list content from the shared filter map. Entries are ordered with
 * KeyDigitComparator, and each becomes a sticky header from StickyHeaderContent. The header is
 * followed either by up to three rows of items or by one item whose content is
 * CloakFilterResultSingletons.lambda_1. The class is itself a function of LazyListScope, so an
 * instance can be passed wherever a lazy list builder lambda is expected.
 */
package com.rallato.app.ui.device.wardro

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.unit.dp
import com.rallato.app.model.ClothItem
import com.rallato.app.model.WardrobeLabelClone
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope

class LazyColumnContent(
    private val filterMap: MutableState<SnapshotStateMap<String, List<ClothItem>>>,
    private val filterSelectItemList: MutableState<SnapshotStateList<WardrobeLabelClone>>,
    private val childFilterMap: SnapshotStateMap<String, SnapshotStateList<WardrobeLabelClone>>,
    private val openBottomSheet: MutableState<Boolean>,
    private val coroutineScope: CoroutineScope,
    private val model: DeviceViewModel,
    private val activity: CloakFilterResultActivity,
    private val screenWidth: Float,
    private val isMultiCheck: MutableState<Boolean>,
    private val context: Context,
    private val selectedCount: MutableIntState
) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        // Sorting a copy of the entries sets the group order by KeyDigitComparator instead of the
        // map's own iteration order. The map is read again on each invocation.
        CloakFilterResultActivity.getFilterMap(filterMap).entries.sortedWith(KeyDigitComparator()).forEach { (nameCate, classifyList) ->
            val header = StickyHeaderContent(
                        filterSelectItemList,
                        childFilterMap,
                        nameCate,
                        openBottomSheet,
                        coroutineScope,
                        model,
                        activity,
                        filterMap
                    )
            // The header object is built once per group, and the slot lambda only forwards its
            // scope to it.
            lazyColumn.stickyHeader { header.invoke(this) }

            if (classifyList.size > 0) {
                // At most the first three rows of three of each group are shown
                classifyList.chunked(3).take(3).let { wardrobeLabelList ->
                    val rowContent = ListItemContent(
                                wardrobeLabelList,
                                activity,
                                screenWidth.dp,
                                isMultiCheck,
                                context,
                                selectedCount
                            )
                    // count is the number of rows kept. For example, 7 items chunk into 3, 3 and 1
                    // and give three list items, while 12 items chunk into four rows and take(3)
                    // drops the last three items.
                    lazyColumn.items(
                        count = wardrobeLabelList.size,
                        contentType = ItemContentProvider(NoOpConsumer, wardrobeLabelList),
                        itemContent = { index -> rowContent.invoke(this, index) }
                    )
                }
            } else {
                // An empty group still gets exactly one item under its header.
                lazyColumn.item(
                    content = CloakFilterResultSingletons.lambda_1,
                )
            }
        }
    }

}
