/*
 * Brings the picker's selection in line with its scroll position. The highlighted item is taken as
 * the first visible index plus one and stored in currentValueDelegate. onSelect fires only when
 * that item's value differs from lastSelectedValue, which stops repeat callbacks for the same
 * value. The list then animates to its current top item.
 */
package com.rallato.app.component

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.rallato.app.models.PickerKV
import kotlinx.coroutines.CoroutineScope

class NextItemSyncEffect(
    private val fitststateIndex: State<Int>,
    private val extendedList: List<PickerKV>,
    private val lastSelectedValue: MutableState<Long?>,
    private val onSelect: (PickerKV) -> Unit,
    private val listState: LazyListState,
    private val currentValueDelegate: MutableState<PickerKV>,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val newCenterIndex = fitststateIndex.value + 1 // 高亮项是顶部项的下一个
        if (newCenterIndex >= 0 && newCenterIndex < extendedList.size) {
            currentValueDelegate.value = extendedList[newCenterIndex]

            // For example, with index 3 at the top, item 4 is checked. If its value equals the
            // last one recorded, no callback is made.
            if (currentValueDelegate.value.value != lastSelectedValue.value) {
                onSelect(currentValueDelegate.value)
                lastSelectedValue.value = currentValueDelegate.value.value
            }
        }
        // Scrolling to the current first visible index with zero offset snaps a partly scrolled
        // top item flush, and this runs even when the index is out of range.
        listState.animateScrollToItem(listState.firstVisibleItemIndex)
    }
}
