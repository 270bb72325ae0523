/*
 * Writes a label picked in a bottom sheet onto every checked cloth item, saves those items through
 * the view model, then reloads the wardrobe and rebuilds the flat and grouped photo lists. It
 * hides the sheet, clears the route and raises the loading flag first, and the group key then
 * picks which field is overwritten. Labels are written before the checked items are collected for
 * saving, and items are unchecked only after that save call. Multi-check mode, the selected count
 * and the loading flag are reset at the end.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.ClothCategory
import com.rallato.app.model.ClothItem
import com.rallato.app.model.WardrobeLabelClone
import com.rallato.app.viewmodel.DeviceViewModel
import java.util.function.Consumer

@OptIn(ExperimentalMaterial3Api::class)
suspend fun applyGrouping(
    sheetState: SheetState,
    activity: CloakroomActivity,
    group: String,
    model: DeviceViewModel,
    groupedPhotos: SnapshotStateList<Pair<CloakroomActivity.TitleSection, List<ClothItem>>>,
    currentRoute: MutableState<String>,
    item: WardrobeLabelClone,
    value: List<WardrobeLabelClone>,
    photoList: MutableState<SnapshotStateList<ClothItem>>,
    isMultiCheck: MutableState<Boolean>,
    selectedClothCount: MutableState<Int>
)
{

    sheetState.hide()
    CloakroomActivity.writeTextStateWrapper(currentRoute, "")
    CloakroomActivity.getLoadingState(activity).value = true

    //分类
    if (group == ClothCategory.CLASSIFY.key) {
        // Falls back to init() when no label's code equals item.parentCode; if several labels
        // match, the last one in the list wins.
        var wardrobeLabel = WardrobeLabelClone.init()
        for (wardrobeLabel1 in model.uiState.user.wardrobe_label_list.get()) {
            LogHelper.loge(
                "wardrobeLabel ======  " + (if (wardrobeLabel1.code.isPresent()) wardrobeLabel1.code.get() else "") + "   " + item.parentCode + "   " + (if (wardrobeLabel1.code.isPresent()) wardrobeLabel1.code.get() else "") + " "
            )
            if ((if (wardrobeLabel1.code.isPresent()) wardrobeLabel1.code.get() else "") == item.parentCode) {
                wardrobeLabel = WardrobeLabelClone.transform(wardrobeLabel1)
            }
        }
        //获取选中的衣服 并更新分类结果  根据衣服标签进行更新选中的标签
        val selected = groupedPhotos.flatMap { it.second }.filter(ClothItem::isChecked)
        // The primary classify is the parent label found above, and the secondary classify is the
        // picked item itself.
        selected.forEach { cloth ->
            cloth.primaryClassify = WardrobeLabelClone.toWardroItem(wardrobeLabel)
            cloth.secondClassify = WardrobeLabelClone.toWardroItem(item)
        }

        //季节
    } else if (group == ClothCategory.SEASON.key) {
        val  selected = groupedPhotos.flatMap { it.second }.filter(ClothItem::isChecked)
        // Season replaces the whole list with every label in value; item is not used in this
        // branch.
        selected.forEach { cloth ->
            cloth.seasonList = value.map { WardrobeLabelClone.toWardroItem(it) }
        }

        //颜色
    } else if (group == ClothCategory.COLOR.key) {
        val  selected = groupedPhotos.flatMap { it.second }.filter(ClothItem::isChecked)
        // Colour takes the single picked item, unlike season and style, which take the value list.
        selected.forEach{ cloth ->
            cloth.color = WardrobeLabelClone.toWardroItem(item)
        }

    } else if (group == ClothCategory.FABRIC.key) {

        //风格
    } else if (group == ClothCategory.STYLE.key) {
        val  selected = groupedPhotos.flatMap { it.second }.filter(ClothItem::isChecked)
        selected.forEach { cloth ->
            cloth.styleList = value.map { WardrobeLabelClone.toWardroItem(it) }
        }
    }

    // Collected after the writes above, so the saved params carry the new labels.
    var selectedClothes = groupedPhotos.flatMap { it.second }.filter(ClothItem::isChecked)
    model.saveClothes(selectedClothes.map { ClothItem.toWardrobeClothParam(it) })
    //更新上传后 重新分类
    selectedClothes = groupedPhotos.flatMap { it.second }
    // Unchecks every item in all groups, not just the ones that were saved.
    selectedClothes.forEach(Consumer { it: ClothItem -> it.isChecked = false })
    model.loadWardrobeClothes(
        CloakroomActivity.getWardroCodes(activity),
        emptyList(),  emptyList(), emptyList(), emptyList(), emptyList()
    )

    //获取最新的衣橱进行分类
    if (model.uiState.user.wardrobe_clothes_list.isPresent && model.uiState.user.wardrobe_clothes_list.get().isNotEmpty()) {
        CloakroomActivity.readSnapshotListPass(photoList).clear()
        groupedPhotos.clear()
        CloakroomActivity.readSnapshotListPass(photoList).addAll(
            (if (model.uiState.user.wardrobe_clothes_list.isPresent) model.uiState.user.wardrobe_clothes_list.get(
            ) else emptyList()).map {
                ClothItem.transform(
                    it
                )
            })
        // Map entries are ordered by their key's sortIndex, so keys with indices 2, 0 and 1 land
        // in groupedPhotos in the order 0, 1, 2.
        activity.groupPhotos(
            CloakroomActivity.readSnapshotListPass(photoList),
            true
        ).entries
            .sortedBy { it.key.sortIndex }
            .map { entry -> Pair(entry.key, entry.value) }
            .also(groupedPhotos::addAll)
    }

    // Loading is cleared last, after the lists have been rebuilt.
    CloakroomActivity.writeFlagStateSnapshot(isMultiCheck, false)
    CloakroomActivity.writeIntStateLookup(selectedClothCount, 0)
    CloakroomActivity.getLoadingState(activity).value = false


}
