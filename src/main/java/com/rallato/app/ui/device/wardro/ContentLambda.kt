/*
 * Picks which bottom sheet composable to show from the current route, the sheet title and the
 * multi-select flag. It wires each sheet's callbacks to handler objects built from the state
 * holders, scope and view model passed to the constructor, so the sheets and their handlers work
 * on the same shared state. Each call to invoke builds new handler instances.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.rallato.app.component.EditContentSheet
import com.rallato.app.component.FilterContentSheet
import com.rallato.app.component.OtherMultiSheet
import com.rallato.app.component.SectionData
import com.rallato.app.component.SectionData2
import com.rallato.app.component.SelectWardroSheet
import com.rallato.app.model.BottomBarModel
import com.rallato.app.model.ClothCategory
import com.rallato.app.model.WardrobeClothItemClone
import com.rallato.app.model.WardrobeLabelClone
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope

// 根据当前路由与弹窗标题选择底部弹窗内容
class ContentLambda(
    private val tabs: List<BottomBarModel>,
    private val activity: CloakroomActivity,
    private val currentRoute: MutableState<String>,
    private val sheetTitle: MutableState<String>,
    private val wardroList: MutableState<SnapshotStateList<WardrobeLabelClone>>,
    private val isShowAllLabel: MutableState<Boolean>,
    private val isShowAllChildLabel: MutableState<Boolean>,
    private val coroutineScope: CoroutineScope,
    private val model: DeviceViewModel,
    private val sheetState: androidx.compose.material3.SheetState,
    private val openBottomSheet: MutableState<Boolean>,
    private val groupedPhotos: SnapshotStateList<Pair<CloakroomActivity.TitleSection, List<WardrobeClothItemClone>>>,
    private val photoList: MutableState<SnapshotStateList<WardrobeClothItemClone>>,
    private val isMultiCheck: MutableState<Boolean>,
    private val selectedClothCount: MutableState<Int>,
    private val sectionList: MutableState<SnapshotStateList<SectionData2>>,
    private val filterList: MutableState<SnapshotStateList<SectionData>>
) {
    @Composable
    operator fun invoke() {
        // The tests run left to right, so a title containing 衣 selects the wardrobe sheet even on
        // the tabs[3] route. For a route matching neither tabs[1] nor tabs[2], with no 衣 in the
        // title, tabs must hold at least four entries.
        if (currentRoute.value == tabs[1].route || currentRoute.value == tabs[2].route || sheetTitle.value.contains("衣")) {
            // Wardrobe codes are passed as one comma-joined string; for example, codes A and B
            // become "A,B".
            SelectWardroSheet(sheetTitle.value, wardroList.value, activity.wardroCodes.joinToString(","), false, isShowAllLabel.value, isShowAllChildLabel.value, GroupLoadAction(coroutineScope, model, wardroList), CloseSheetHandler(coroutineScope, sheetState, currentRoute, openBottomSheet), ConfirmCallback(coroutineScope, sheetState, activity, groupedPhotos, model, currentRoute, isShowAllLabel, photoList, isMultiCheck, selectedClothCount, openBottomSheet))
        } else if (currentRoute.value == tabs[3].route) {
            // This branch uses the same joined codes, with the category fixed to
            // ClothCategory.STYLE.key; labels are fetched through WardrobeLabelLoadTask, which
            // also receives tabs.
            OtherMultiSheet(sheetTitle.value, ClothCategory.STYLE.key, wardroList.value, activity.wardroCodes.joinToString(","), true, false, CloseSheetHandler(coroutineScope, sheetState, currentRoute, openBottomSheet), GroupSelectionHandler(coroutineScope, sheetState, activity, groupedPhotos, model, currentRoute, photoList, isMultiCheck, selectedClothCount, openBottomSheet), WardrobeLabelLoadTask(coroutineScope, model, tabs, wardroList))
        } else {
            // On any other route, the multi-check flag chooses between editing sections for
            // checked clothes and filtering.
            if (isMultiCheck.value) {
                // The edit sheet reads sectionList; confirming goes through GroupSelectHandler2,
                // which applies the grouping and then closes the sheet.
                EditContentSheet(sheetTitle.value, sectionList.value, onEditData = GroupSelectedHandler(coroutineScope, model, sectionList), onCancelClick = SheetHideLambda(coroutineScope, sheetState, currentRoute, openBottomSheet), onConfirmClick = GroupSelectHandler2(coroutineScope, sheetState, activity, model, groupedPhotos, currentRoute, photoList, isMultiCheck, selectedClothCount, openBottomSheet))
            } else {
                // The filter sheet reads filterList and wires reset to EmptyAction; unlike the
                // other close handlers, HideSheetHandler is not given currentRoute.
                FilterContentSheet(filterList.value, onCancelClick = HideSheetHandler(coroutineScope, sheetState, openBottomSheet), onConfirmClick = ConfirmClickHandler(coroutineScope, activity, sheetState, openBottomSheet), onItemClick = LabelsChangeHandler(coroutineScope, model), onResetClick = EmptyAction)
            }
        }
    }
}
