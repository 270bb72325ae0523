/*
 * Deletes the checked clothes, then rebuilds the photo lists from a fresh wardrobe load. Checked
 * items are stripped from each group in place and collected, deleted by id, and the wardrobe is
 * reloaded for the activity's codes. If the reload returns items, photoList and groupedPhotos are
 * replaced with regrouped data ordered by sortIndex.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.toMutableStateList
import com.rallato.app.model.WardrobeClothItemClone
import com.rallato.app.models.WardrobeClothes
import com.rallato.app.viewmodel.DeviceViewModel
import java.util.Optional

/**
 * 移除已勾选的衣物，重新加载衣橱数据并按分组排序
 */
suspend fun loadWardrobeCoroutine(
    groupedPhotos: SnapshotStateList<Pair<CloakroomActivity.TitleSection, List<WardrobeClothItemClone>>>,
    model: DeviceViewModel,
    activity: CloakroomActivity,
    photoList: MutableState<SnapshotStateList<WardrobeClothItemClone>>,
    isMultiCheck: MutableState<Boolean>
) {
    val formList = mutableListOf<WardrobeClothItemClone>()
    // Each group is replaced by index, so the list size stays the same. Checked items are read
    // from the original newModel, so they are still collected after the stored copy drops them.
    groupedPhotos.forEachIndexed { index, newModel ->
        groupedPhotos[index] = newModel.copy(
            second = newModel.second.filter {
                !it.isChecked
            }.toMutableStateList()
        )
        formList.addAll(
            newModel.second.filter { it.isChecked }
        )
    }
    // Ids of every checked item across all groups; an empty list is still passed when nothing was
    // checked.
    model.deleteClothes(
        formList.map { it.id }
    )

    model.loadWardrobeClothes(
        activity.wardroCodes,
        listOf(),
        listOf(),
        listOf(),
        listOf(),
        listOf()
    )

    val user: Optional<List<WardrobeClothes>> =
        model.uiState.user.wardrobe_clothes_list

    // When the reload yields no clothes, the old lists are kept, already without the checked
    // items, but the flags below are still reset.
    if ((user.isPresent && user.get().isNotEmpty())) {
        photoList.value.clear()
        groupedPhotos.clear()
        photoList.value.addAll(
            (model.uiState.user)
                .wardrobe_clothes_list.orElse(listOf()).map {
                    WardrobeClothItemClone.transform(it)
                }.toList()
        )
        // Groups are ordered by ascending sortIndex; for example, sections with indices 2, 0 and 1
        // come out as 0, 1, 2.
        val groups =
            activity.groupPhotos(photoList.value, true)
                .entries
                .sortedWith(SortIndexComparator())
                .map {
                    Pair(
                        it.key,
                        it.value
                    )
                }
        groupedPhotos.addAll(groups)
    }
    isMultiCheck.value = false
    activity.loadingState.value = false
}
