package com.rallato.app.ui.device.wardro

import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

import com.rallato.app.component.EditContentSheet
import com.rallato.app.component.MultiSheetContent
import com.rallato.app.component.SelectWardroSheet
import com.rallato.app.model.ClothCategory
import com.rallato.app.viewmodel.DeviceViewModel

import kotlinx.coroutines.CoroutineScope

/**
 * Content of the filter bottom sheet. The value of currentGroup decides which sheet is shown. All
 * state is read and written through the SingleCloakClothDetailActivity helpers.
 */
class FilterResultContent2(
    private val currentGroup: MutableState<String>,
    private val sheetTitle: MutableState<String>,
    private val sectionList: MutableState<SnapshotStateList<String>>,
    private val currentCloth: MutableState<Any>,
    private val isMultiCheck: MutableState<Boolean>,
    private val coroutineScope: CoroutineScope,
    private val model: DeviceViewModel,
    private val sheetState: SheetState,
    private val openBottomSheet: MutableState<Boolean>,
    private val isLoading: MutableState<Boolean>,
    private val wardroList: MutableState<SnapshotStateList<String>>,
    private val isShowEdit: MutableState<Boolean>
) : (Composer, Int) -> Unit {
    /**
     * phase carries Compose's changed flags for this lambda. It is used only for the skip check
     * below.
     */
    override fun invoke(
        composer: Composer,
        phase: Int
    ) {
        // When the flags report no change and the composer allows skipping, the whole sheet body
        // is skipped.
        if ((phase and 0xb) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Tracing runs only while a trace is active. This start must stay paired with the
            // traceEventEnd at the bottom.
            if (isTraceInProgress()) {
                traceEventStart(
                    1944047611,
                    phase,
                    -1,
                    "com.rallato.app.ui.device.wardro.SingleCloakClothDetailActivity.FilterResultContent.<anonymous> (SingleCloakClothDetailActivity.kt:750)"
                )
            }
            // currentGroup is read once here. A key that matches no category falls to the empty
            // branch, so no sheet content is drawn.
            when (SingleCloakClothDetailActivity.getStringValueFlag(currentGroup)) {
                ClothCategory.CLASSIFY.key -> {
                    // Each branch uses its own group key, so switching category replaces the
                    // content instead of reusing the slots of another sheet. The keys must stay
                    // distinct.
                    composer.startReplaceableGroup(460463952)
                    // Classify sheet: the selected value is the cloth's classify id, and expand is
                    // its subClassify id.
                    EditContentSheet(
                        title = SingleCloakClothDetailActivity.getStringValueSet(sheetTitle),
                        sectionData = SingleCloakClothDetailActivity.getSnapshotStateSet(sectionList),
                        onLabelNameSelected = { groupTitle ->
                            SingleCloakClothDetailActivity.OnLabelNameSelected(
                                coroutineScope,
                                model,
                                sectionList,
                                groupTitle
                            )
                        },
                        selectedValue = SingleCloakClothDetailActivity
                            .getClothItemFlag(currentCloth)
                            .classify
                            .id,
                        expand = SingleCloakClothDetailActivity
                            .getClothItemFlag(currentCloth)
                            .subClassify
                            .id,
                        isMultiCheck = SingleCloakClothDetailActivity.getBooleanValueFlag(
                            isMultiCheck
                        ),
                        onSelectGroup = { category ->
                            SingleCloakClothDetailActivity.GroupSelectAction(
                                coroutineScope,
                                sheetState,
                                model,
                                currentCloth,
                                isLoading,
                                openBottomSheet,
                                category
                            )
                        },
                        handleCancelClick = {
                            SingleCloakClothDetailActivity.SheetShowAction(
                                coroutineScope,
                                sheetState,
                                openBottomSheet
                            )
                        },
                        composer = composer,
                        i = 0,
                        i2 = 0
                    )
                    // Every start above needs this matching end, or the composer's group structure
                    // breaks.
                    composer.endReplaceableGroup()
                }

                ClothCategory.WARDROBE.key -> {
                    // Wardrobe sheet: single choice only (isMulti is false). More pages load into
                    // wardroList through GroupLoadAction.
                    composer.startReplaceableGroup(460469308)
                    SelectWardroSheet(
                        title = SingleCloakClothDetailActivity.getStringValueSet(sheetTitle),
                        cloakList = SingleCloakClothDetailActivity.getSnapshotStateFlag(
                            wardroList
                        ),
                        wardroId = SingleCloakClothDetailActivity
                            .getClothItemFlag(currentCloth)
                            .wardrobe
                            .id,
                        isViewMode = false,
                        isVictory = false,
                        isMulti = false,
                        onLoadMore = { page ->
                            SingleCloakClothDetailActivity.GroupLoadAction(
                                coroutineScope,
                                model,
                                wardroList,
                                page
                            )
                        },
                        handleCancelClick = {
                            SingleCloakClothDetailActivity.HideSheetAction(
                                coroutineScope,
                                sheetState,
                                openBottomSheet
                            )
                        },
                        handleSureClick = {
                            SingleCloakClothDetailActivity.ConfirmSelectionHandler(
                                coroutineScope,
                                sheetState,
                                currentCloth,
                                isLoading,
                                model,
                                openBottomSheet,
                                it
                            )
                        },
                        composer = composer,
                        i = 0,
                        i2 = 56
                    )
                    composer.endReplaceableGroup()
                }

                // These four categories share one sheet. Only selectedValue is built differently
                // for each key.
                ClothCategory.SEASON.key,
                ClothCategory.COLOR.key,
                ClothCategory.FABRIC.key,
                ClothCategory.STYLE.key -> {
                    composer.startReplaceableGroup(460472913)
                    MultiSheetContent(
                        title = SingleCloakClothDetailActivity.getStringValueSet(sheetTitle),
                        selectWord = SingleCloakClothDetailActivity.getStringValueFlag(
                            currentGroup
                        ),
                        wardroList = SingleCloakClothDetailActivity.getSnapshotStateFlag(
                            wardroList
                        ),
                        selectedValue = when (SingleCloakClothDetailActivity.getStringValueFlag(
                            currentGroup
                        )) {
                            // Seasons are mapped through ItemNameSelector and joined with commas.
                            // For example, two entries mapped to "A" and "B" give "A,B".
                            ClothCategory.SEASON.key -> SingleCloakClothDetailActivity
                                .getClothItemFlag(currentCloth)
                                .seasons
                                .joinToString(",", transform = ItemNameSelector)

                            // The color id is turned into a string, for example 7 becomes "7".
                            ClothCategory.COLOR.key -> SingleCloakClothDetailActivity
                                .getClothItemFlag(currentCloth)
                                .color
                                .id
                                .toString()

                            // The fabric id is passed without conversion.
                            ClothCategory.FABRIC.key -> SingleCloakClothDetailActivity
                                .getClothItemFlag(currentCloth)
                                .fabric
                                .id

                            // Styles are mapped through ItemTitleSelector and joined with commas,
                            // the same way as seasons.
                            ClothCategory.STYLE.key -> SingleCloakClothDetailActivity
                                .getClothItemFlag(currentCloth)
                                .styles
                                .joinToString(",", transform = ItemTitleSelector)

                            else -> ""
                        },
                        isMultiCheck = SingleCloakClothDetailActivity.getBooleanValueFlag(
                            isMultiCheck
                        ),
                        isShowEdit = SingleCloakClothDetailActivity.getFlagState(isShowEdit),
                        handleCancelClick = {
                            SingleCloakClothDetailActivity.DismissSheetAction(
                                coroutineScope,
                                sheetState,
                                openBottomSheet
                            )
                        },
                        handleSureClick = {
                            SingleCloakClothDetailActivity.OnConfirmGroup(
                                coroutineScope,
                                sheetState,
                                currentCloth,
                                isLoading,
                                model,
                                openBottomSheet,
                                it
                            )
                        },
                        onLoadMore = {
                            SingleCloakClothDetailActivity.LoadClothAction(
                                coroutineScope,
                                model,
                                currentGroup,
                                wardroList,
                                it
                            )
                        },
                        composer = composer,
                        i = 0,
                        i2 = 0
                    )
                    composer.endReplaceableGroup()
                }

                else -> {
                    // An empty group still opens and closes, so the group structure stays balanced
                    // when nothing is shown.
                    composer.startReplaceableGroup(460477704)
                    composer.endReplaceableGroup()
                }
            }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
