/*
 * Reloads the clothes for one category from the view model using that category's checked labels,
 * then stores the converted results under the category in the filter map. Since invoke suspends on
 * loadWardrobeClothes, the map is written only after that call completes.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.ClothCategory
import com.rallato.app.model.ClothItem
import com.rallato.app.model.WardrobeLabelClone
import com.rallato.app.viewmodel.DeviceViewModel

class LoadFilteredClothes(
    private val childFilterMap: SnapshotStateMap<String, SnapshotStateList<WardrobeLabelClone>>,
    private val cate: String,
    private val model: DeviceViewModel,
    private val activity: CloakFilterResultActivity,
    private val filterMap: MutableState<SnapshotStateMap<String, List<ClothItem>>>
) {

    suspend fun invoke() {
        // The !! throws if cate has no entry. When nothing is checked, an empty list still goes to
        // assembleParam.
        val param = childFilterMap[cate]!!.filter { it.isChecked.value }
        val params = ClothCategory.assembleParam(param)
        val label = CloakFilterResultActivity.getSelectedLabels(activity)

        // Groups at positions 1 to 5 of params are passed in order, and any missing position
        // becomes an empty list; position 0 is never read here.
        model.loadWardrobeClothes(
            label, params.getOrElse(1) {
                emptyList()
            }, params.getOrElse(2) {
                emptyList()
            }, params.getOrElse(3) {
                emptyList()
            }, params.getOrElse(4) {
                emptyList()
            }, params.getOrElse(5) {
                emptyList()
            })

        // The result is read from uiState after the load, so it depends on loadWardrobeClothes
        // having filled wardrobe_clothes_list. orElse supplies an empty list as the fallback.
        val resultList =
            model.uiState.user.wardrobe_clothes_list.orElse(emptyList()).map {
                ClothItem.transform(it)
            }
        LogHelper.loge("resultList ======= $resultList")
        // Writing into the snapshot map under cate replaces that category's earlier results and
        // lets Compose observers see the change.
        CloakFilterResultActivity.getFilterMap(filterMap)[cate] = resultList
    }
}
