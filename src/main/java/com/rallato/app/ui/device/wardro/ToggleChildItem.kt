/*
 * Flips one label's checked state, mirrors it into the category's list in childFilterMap, then
 * launches a coroutine that reloads that category's clothes. The reload runs asynchronously, so
 * invoke returns before the filter map changes.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.rallato.app.model.ClothItem
import com.rallato.app.model.WardrobeLabelClone
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ToggleChildItem(
    private val item: WardrobeLabelClone,
    private val childFilterMap: SnapshotStateMap<String, SnapshotStateList<WardrobeLabelClone>>,
    private val cate: String,
    private val index: Int,
    private val coroutineScope: CoroutineScope,
    private val model: DeviceViewModel,
    private val activity: CloakFilterResultActivity,
    private val filterMap: MutableState<SnapshotStateMap<String, List<ClothItem>>>
) : () -> Unit {

    override fun invoke() {
        item.isChecked.value = !item.isChecked.value
        // The ?. chain skips this write when the category or index is missing. If item is the same
        // object as that entry, the write changes nothing.
        childFilterMap[cate]?.get(index)?.isChecked?.value = item.isChecked.value
        // LoadFilteredClothes reads the checked flags from childFilterMap, which is why the mirror
        // write above must happen before the reload starts.
        coroutineScope.launch {
            LoadFilteredClothes(
                childFilterMap,
                cate,
                model,
                activity,
                filterMap
            ).invoke()
        }
    }
}
