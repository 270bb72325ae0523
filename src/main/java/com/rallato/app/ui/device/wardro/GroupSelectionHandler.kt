/*
 * Handles a group choice made in the bottom sheet by updating the checked clothes, saving them and
 * rebuilding the grouped photo list. Invoking it launches one coroutine that hides the sheet,
 * shows loading, writes the chosen style labels onto checked items when the group is the style
 * group, and saves every checked item through the view model. It then unchecks everything, reloads
 * the wardrobe clothes and, if any come back, refills photoList and groupedPhotos from the view
 * model's state. Multi-select state and loading are reset at the end, and the sheet flag is closed
 * once the coroutine finishes.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.rallato.app.model.ClothCategory
import com.rallato.app.model.ClothItem
import com.rallato.app.model.WardrobeLabelClone
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.jvm.optionals.getOrDefault

/**
 * 选择完成分组|相册标签|风格分组处理器。
 */
@OptIn(ExperimentalMaterial3Api::class)
class GroupSelectionHandler(
    private val coroutineScope: CoroutineScope,
    private val sheetState: SheetState,
    private val activity: CloakroomActivity,
    private val groupedPhotos: SnapshotStateList<Pair<CloakroomActivity.TitleSection, List<ClothItem>>>,
    private val model: DeviceViewModel,
    private val currentRoute: MutableState<String>,
    private val photoList: MutableState<SnapshotStateList<ClothItem>>,
    private val isMultiCheck: MutableState<Boolean>,
    private val selectedClothCount: MutableState<Int>,
    private val openBottomSheet: MutableState<Boolean>,
) : (String, List<WardrobeLabelClone>) -> Unit {
    override fun invoke(
        group: String,
        value: List<WardrobeLabelClone>,
    ) {
        val selectedLabel =
            if (value.isNotEmpty()) {
                value.first()
            } else {
                WardrobeLabelClone.init()
            }
        coroutineScope.launch {
            sheetState.hide()
            currentRoute.value = ""
            activity.loadingState.value = true
            // 风格分组|相册更新
            if (group == ClothCategory.STYLE.key) {
                // Every checked item in every section gets its styleList replaced with the whole
                // chosen list, so two checked items and labels [A, B] both end up with [A, B], and
                // an empty value clears their styles.
                groupedPhotos.flatMap { it.second }.filter { it.isChecked }.forEach { item ->
                    item.styleList =
                        value.map { label -> WardrobeLabelClone.toWardroItem(label) }

                }
            }

            // Collected after the style update so the saved params carry the new styleList.
            val selectedItems = groupedPhotos.flatMap { it.second }.filter { it.isChecked }

            model.saveClothes(selectedItems.map { ClothItem.toWardrobeClothParam(it) })

            // Unchecking must come after selectedItems is built, or nothing would be saved.
            groupedPhotos.flatMap { it.second }.forEach { it.isChecked = false }

            model.loadWardrobeClothes(
                activity.wardroCodes,
                listOf(),
                listOf(),
                listOf(),
                listOf(),
                listOf(),
            )

            // The rebuild runs only when a non-empty clothes list is present; otherwise the old
            // photoList and groupedPhotos stay, now unchecked.
            if (model.uiState.user.wardrobe_clothes_list
                    .isPresent && !model.uiState.user.wardrobe_clothes_list.get().isEmpty()
            ) {
                photoList.value.clear()
                groupedPhotos.clear() // 先清空旧数据
                photoList.value.addAll(model.uiState.user.wardrobe_clothes_list.getOrDefault(listOf()).map { ClothItem.transform(it) })
                // Regroups the fresh list and orders the sections with SortIndexComparator before
                // storing them as pairs.
                groupedPhotos.addAll(activity.groupPhotos(photoList.value, true).entries.sortedWith(SortIndexComparator()).map { Pair(it.key, it.value) })
            }
            // These resets run whether or not the list was rebuilt.
            isMultiCheck.value = false
            selectedClothCount.value = 0
            activity.loadingState.value = false
        }.invokeOnCompletion { throwable: Throwable? ->
            if (!sheetState.isVisible) // 判断完成后 sheetState是否是隐藏状态
            { // 如果是隐藏状态
                // invokeOnCompletion also runs when the coroutine fails or is cancelled, and the
                // flag is cleared only if the sheet is hidden at that point.
                openBottomSheet.value = false
            }
        }
    }
}
