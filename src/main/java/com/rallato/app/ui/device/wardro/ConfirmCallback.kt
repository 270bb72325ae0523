/*
 * Handles a confirmed wardrobe choice. In one coroutine it hides the sheet, shows loading, stamps
 * the first label onto every checked cloth item across the grouped sections, saves those items
 * through the view model, unchecks everything and reloads the wardrobe's clothes. It then rebuilds
 * the shared photo list and the sorted groups from the view model's state and clears multi-select.
 * When the coroutine completes, the sheet flag is closed if the sheet is no longer visible.
 */
package com.rallato.app.ui.device.wardro

import kotlinx.coroutines.launch

class ConfirmCallback(
    private val coroutineScope: kotlinx.coroutines.CoroutineScope,
    private val sheetState: androidx.compose.material3.SheetState,
    private val activity: CloakroomActivity,
    private val groupedPhotos: androidx.compose.runtime.snapshots.SnapshotStateList<Pair<CloakroomActivity.TitleSection, List<com.rallato.app.model.ClothItem>>>,
    private val model: com.rallato.app.viewmodel.DeviceViewModel,
    private val currentRoute: androidx.compose.runtime.MutableState<String>,
    private val isShowAllLabel: androidx.compose.runtime.MutableState<Boolean>,
    private val photoList: androidx.compose.runtime.MutableState<androidx.compose.runtime.snapshots.SnapshotStateList<com.rallato.app.model.ClothItem>>,
    private val isMultiCheck: androidx.compose.runtime.MutableState<Boolean>,
    private val selectedClothCount: androidx.compose.runtime.MutableState<Int>,
    private val openBottomSheet: androidx.compose.runtime.MutableState<Boolean>
) : (String, List<com.rallato.app.model.WardrobeLabelClone>) -> Unit {
    override fun invoke(wardrobeName: String, wardroLabels: List<com.rallato.app.model.WardrobeLabelClone>) {
        // Only the first label is applied to the items; an empty list falls back to
        // WardrobeLabelClone.init().
        val wardroLabel = wardroLabels.firstOrNull() ?: com.rallato.app.model.WardrobeLabelClone.init()
        com.rallato.app.helper.LogHelper.loge("onConfirm ======== $wardrobeName      $wardroLabel")
        coroutineScope.launch {
            sheetState.hide()
            currentRoute.value = ""
            activity.loadingState.value = true
            // The name and codes change only in show-all-label mode; otherwise the reload below
            // uses the activity's existing codes.
            if (isShowAllLabel.value) {
                activity.wardroCodes = wardroLabels.map { it.code }
                activity.wardroName.value = wardrobeName
                com.rallato.app.helper.AppSession.INSTANTCE.putWardroName(activity.wardroName.value)
                // Codes are stored comma-joined, so codes A and B are saved as "A,B".
                com.rallato.app.helper.AppSession.INSTANTCE.putWardroCode(activity.wardroCodes.joinToString(","))
            }
            val allItems1 = mutableListOf<com.rallato.app.model.ClothItem>()
            groupedPhotos.forEach { entry -> allItems1.addAll(entry.second) }

            // Items are changed in place before the filter below, so the saved parameters carry
            // the new wardrobe.
            allItems1.forEach { if (it.isChecked) it.wardrobe = com.rallato.app.model.WardrobeLabelClone.Companion.toWardroItem(wardroLabel) }

            val allItems = mutableListOf<com.rallato.app.model.ClothItem>()
            groupedPhotos.forEach { entry ->
                allItems.addAll(entry.second)
            }
            val clohsToSave = allItems.filter { it.isChecked }
            model.saveClothes(clohsToSave.map { com.rallato.app.model.ClothItem.toWardrobeClothParam(it) })

            val allItemsToSave = mutableListOf<com.rallato.app.model.ClothItem>()
            groupedPhotos.forEach { entry -> allItemsToSave.addAll(entry.second) }

            // This unchecking must come after the save filter, or no items would be saved.
            allItemsToSave.forEach { it.isChecked = false }
            model.loadWardrobeClothes(activity.wardroCodes, listOf(), listOf(), listOf(), listOf(), listOf())

            // If the view model holds no clothes, both lists stay empty after this clearing.
            photoList.value.clear()
            groupedPhotos.clear()
            var wardrobe_clothes_list = model.uiState.user.wardrobe_clothes_list
            if (wardrobe_clothes_list.isPresent() && !wardrobe_clothes_list.get().isEmpty()) {
                photoList.value.addAll(wardrobe_clothes_list.get().map { com.rallato.app.model.ClothItem.transform(it) })
                // Rebuild the groups, ordered by the sort index of their keys
                val groupedClothItems = activity.groupPhotos(photoList.value, true)
                groupedPhotos.addAll(groupedClothItems.entries.sortedWith(SortIndexComparator()).map { Pair(it.key, it.value) })
            }
            // These resets come after the rebuild, so the loading flag stays on for the whole save
            // and reload.
            isMultiCheck.value = false
            selectedClothCount.value = 0
            activity.loadingState.value = false
        }.invokeOnCompletion {
            // Runs on normal completion or on cancellation; the open flag is cleared only once the
            // sheet is no longer visible.
            if (!sheetState.isVisible) {
                openBottomSheet.value = false
            }
        }
    }
}
