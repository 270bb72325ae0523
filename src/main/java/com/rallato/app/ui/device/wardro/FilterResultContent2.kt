/*
 * Renders one of three bottom sheets for editing a cloth attribute, and wires each sheet's buttons
 * to small action objects that share the same Compose state holders. Each sheet takes its title,
 * list data and current selection from those holders through SingleCloakClothDetailActivity
 * accessors. Every sheet cancels through HideSheetHandler, while each sheet type has its own
 * confirm handler. Confirm handlers get sheetState, openBottomSheet and isLoading. The wardrobe
 * sheet and the shared sheet for the other four attributes both read their list from wardroList,
 * which their edit handlers also receive.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

import com.rallato.app.component.EditContentSheet
import com.rallato.app.component.OtherMultiSheet
import com.rallato.app.component.SectionData2
import com.rallato.app.component.SelectWardroSheet
import com.rallato.app.model.ClothCategory
import com.rallato.app.model.ClothItem
import com.rallato.app.model.WardrobeLabelClone
import com.rallato.app.viewmodel.DeviceViewModel

import kotlinx.coroutines.CoroutineScope

/**
 * Content of the filter bottom sheet. The value of currentGroup decides which sheet is shown.
 */
class FilterResultContent2(
    private val currentGroup: MutableState<String>,
    private val sheetTitle: MutableState<String>,
    private val sectionList: MutableState<SnapshotStateList<SectionData2>>,
    private val currentCloth: MutableState<ClothItem>,
    private val isMultiCheck: MutableState<Boolean>,
    private val coroutineScope: CoroutineScope,
    private val model: DeviceViewModel,
    private val sheetState: SheetState,
    private val openBottomSheet: MutableState<Boolean>,
    private val isLoading: MutableState<Boolean>,
    private val wardroList: MutableState<SnapshotStateList<WardrobeLabelClone>>,
    private val isShowEdit: MutableState<Boolean>
) {
    /**
     * Called as a composable, so every recomposition builds new handler objects. Each handler is
     * given the state holders themselves rather than their current values.
     */
    @Composable
    operator fun invoke() {
        // A group key that matches no category falls to the else branch and renders no sheet at
        // all.
        when (SingleCloakClothDetailActivity.getStringValueFlag(currentGroup)) {
            // The sheet's data comes from sectionList, and label edits go to OnLabelNameSelected
            // with that same holder, so both read and change the same list.
            ClothCategory.CLASSIFY.key -> {
                // Classify sheet: the expanded section is the cloth's classify, and the
                // selected value its second classify.
                EditContentSheet(
                    title = SingleCloakClothDetailActivity.getStringValueSet(sheetTitle),
                    data = SingleCloakClothDetailActivity.getSnapshotStateSet(sectionList),
                    onEditData = OnLabelNameSelected(
                            coroutineScope,
                            model,
                            sectionList
                        ),
                    selectParentTitle = SingleCloakClothDetailActivity
                        .getClothItemFlag(currentCloth)
                        .primaryClassify
                        .desc,
                    selectCode = SingleCloakClothDetailActivity
                        .getClothItemFlag(currentCloth)
                        .secondClassify
                        .code,
                    isMultiCheck = SingleCloakClothDetailActivity.getBooleanValueFlag(
                        isMultiCheck
                    ),
                    onConfirmClick = GroupSelectAction(
                            coroutineScope,
                            sheetState,
                            model,
                            currentCloth,
                            isLoading,
                            openBottomSheet
                        ),
                    onCancelClick = HideSheetHandler(
                            coroutineScope,
                            sheetState,
                            openBottomSheet
                        ),
                )
            }

            // Unlike the classify sheet, confirm goes to WardrobeConfirmHandler and the current
            // choice is matched by the wardrobe's code.
            ClothCategory.WARDROBE.key -> {
                // Wardrobe sheet: single choice only. Edits reload wardroList through
                // GroupLoadAction.
                SelectWardroSheet(
                    title = SingleCloakClothDetailActivity.getStringValueSet(sheetTitle),
                    tempList = SingleCloakClothDetailActivity.getSnapshotStateFlag(
                        wardroList
                    ),
                    selectCode = SingleCloakClothDetailActivity
                        .getClothItemFlag(currentCloth)
                        .wardrobe
                        .code,
                    isMultiCheck = false,
                    onEditData = GroupLoadAction(
                            coroutineScope,
                            model,
                            wardroList
                        ),
                    onCancelClick = HideSheetHandler(
                            coroutineScope,
                            sheetState,
                            openBottomSheet
                        ),
                    onConfirmClick = WardrobeConfirmHandler(
                            coroutineScope,
                            sheetState,
                            currentCloth,
                            isLoading,
                            model,
                            openBottomSheet
                        ),
                )
            }

            // These four categories share one sheet. Only selectCode is built differently
            // for each key.
            ClothCategory.SEASON.key,
            ClothCategory.COLOR.key,
            ClothCategory.FABRIC.key,
            ClothCategory.STYLE.key -> {
                // The current key is passed as group and is also given to LoadClothAction, the
                // edit handler, together with wardroList. Unlike the wardrobe sheet, multi-check
                // here follows the isMultiCheck state.
                OtherMultiSheet(
                    title = SingleCloakClothDetailActivity.getStringValueSet(sheetTitle),
                    group = SingleCloakClothDetailActivity.getStringValueFlag(
                        currentGroup
                    ),
                    tempList = SingleCloakClothDetailActivity.getSnapshotStateFlag(
                        wardroList
                    ),
                    selectCode = when (SingleCloakClothDetailActivity.getStringValueFlag(
                        currentGroup
                    )) {
                        // Seasons form a list: each one is mapped by ItemNameSelector and the
                        // results are joined with commas, so two seasons mapped to x and y give
                        // "x,y". An empty list gives an empty string, the same as the else branch.
                        ClothCategory.SEASON.key -> SingleCloakClothDetailActivity
                            .getClothItemFlag(currentCloth)
                            .seasonList
                            .joinToString(",", transform = ItemNameSelector)

                        // Color holds a single value, so its code is used directly as the
                        // selection.
                        ClothCategory.COLOR.key -> SingleCloakClothDetailActivity
                            .getClothItemFlag(currentCloth)
                            .color
                            .code

                        // Fabric is also single-valued and is matched by its code.
                        ClothCategory.FABRIC.key -> SingleCloakClothDetailActivity
                            .getClothItemFlag(currentCloth)
                            .fabric
                            .code

                        // Styles are joined with commas like seasons, but each one is mapped by
                        // ItemTitleSelector.
                        ClothCategory.STYLE.key -> SingleCloakClothDetailActivity
                            .getClothItemFlag(currentCloth)
                            .styleList
                            .joinToString(",", transform = ItemTitleSelector)

                        else -> ""
                    },
                    isMultiCheck = SingleCloakClothDetailActivity.getBooleanValueFlag(
                        isMultiCheck
                    ),
                    isShowEdit = SingleCloakClothDetailActivity.getFlagState(isShowEdit),
                    onCancelClick = HideSheetHandler(
                            coroutineScope,
                            sheetState,
                            openBottomSheet
                        ),
                    onConfirmClick = OnConfirmGroup(
                            coroutineScope,
                            sheetState,
                            currentCloth,
                            isLoading,
                            model,
                            openBottomSheet
                        ),
                    onEdit = LoadClothAction(
                            coroutineScope,
                            model,
                            currentGroup,
                            wardroList
                        ),
                )
            }

            else -> {}
        }
    }
}
