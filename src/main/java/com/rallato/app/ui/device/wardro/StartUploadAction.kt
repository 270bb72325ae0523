/*
 * A callback that uploads the selected photos. It hides the notice and shows loading. Then, in a
 * coroutine, it moves selected items out of their groups, sends them to
 * DeviceViewModel.saveClothes and clears the selection. The remaining items are regrouped by
 * category name, and the activity finishes once none are left.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.runtime.MutableState
import com.rallato.app.model.ClothItem
import com.rallato.app.viewmodel.DeviceViewModel
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class StartUploadAction(
    private val isLoading: Ref.ObjectRef<MutableState<Boolean>>,
    private val coroutineScope: CoroutineScope,
    private val isShowNotice: MutableState<Boolean>,
    private val activity: UploadClothActivity,
    private val groupedPhotos: MutableState<MutableMap<String, List<ClothItem>>>,
    private val isMultiCheck: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        UploadClothActivity.writeBooleanState(isShowNotice, false)
        // Reads the ref's element at call time, so the loading state the ref holds at that moment
        // is the one set.
        isLoading.element.value = true

        coroutineScope.launch {
            // 收集已选中的图片
            val selectedPhotos = mutableListOf<ClothItem>()

            // 遍历分组，保留未选中，收集已选中
            UploadClothActivity.readGroupedMap(groupedPhotos).forEach { (category, photos) ->
                // 过滤未选中的保留在分组内
                val remain = photos.filterNot { it.isSelected }
                // Only replaces the value of an existing key. A group of three with two selected
                // keeps one item here, and the other two go to selectedPhotos.
                UploadClothActivity.readGroupedMap(groupedPhotos)[category] = remain

                // 收集选中的
                val checked = photos.filter { it.isSelected }
                selectedPhotos.addAll(checked)
            }
            DeviceViewModel.INSTANTCE.saveClothes(
                selectedPhotos.map { ClothItem.toWardrobeClothParam(it) }
            )

            isLoading.element.value = false

            UploadClothActivity.writeSelectionFlag(isMultiCheck, false)
            // Must run after the split, which depends on isSelected, so the items left behind
            // start unselected next time.
            UploadClothActivity.readGroupedMap(groupedPhotos).values.flatten().forEach { it.isSelected = false }

            // groupBy makes keys only for items that are present, so a category emptied above is
            // dropped rather than kept as an empty list.
            val cleanRegroup = UploadClothActivity.readGroupedMap(groupedPhotos).values.flatten().groupBy { it.category.name }.toMap()
            UploadClothActivity.readGroupedMap(groupedPhotos).clear()
            UploadClothActivity.readGroupedMap(groupedPhotos).putAll(cleanRegroup)

            if (UploadClothActivity.readGroupedMap(groupedPhotos).values.flatten().isEmpty()) {
                activity.finish()
            }
        }
    }

}
