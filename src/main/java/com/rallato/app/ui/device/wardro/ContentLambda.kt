package com.rallato.app.ui.device.wardro

import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.runtime.isTraceInProgress
import com.rallato.app.component.EditContentSheet
import com.rallato.app.component.FilterContentSheet
import com.rallato.app.component.MultiSheetContent
import com.rallato.app.component.SelectWardroSheet
import com.rallato.app.model.BottomBarModel
import com.rallato.app.model.ClothCategory
import com.rallato.app.model.WardrobeClothItemClone
import com.rallato.app.model.WardrobeLabelClone
import com.rallato.app.viewmodel.DeviceViewModel
import kotlin.collections.joinToString
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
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
    private val sectionList: MutableState<List<CloakroomActivity.TitleSection>>,
    private val filterList: MutableState<List<WardrobeClothItemClone>>
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
    /**
     * Runs as the composable body of the bottom sheet. It picks one of four sheets from the
     * current route, the sheet title and the multi-check flag.
     */
    override fun invoke(composer: Composer, changed: Int) {
        // Skips recomposition only when no parameter changed and the composer allows skipping.
        // Otherwise the sheet content is rebuilt.
        if ((changed and 11) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Trace events are emitted only while a trace is running. The end call below must stay
            // paired with this start.
            if (isTraceInProgress()) {
                traceEventStart(708981945, changed, -1, "com.rallato.app.ui.device.wardro.CloakroomActivity.CkloaroomContent.<anonymous> (CloakroomActivity.kt:1328)")
            }
            // Tabs 1 and 2, or any title containing "衣", get the wardrobe selection sheet. Tab 3
            // gets the multi sheet, so tabs needs at least four entries or indexing throws.
            if (readTextStateWrapper(currentRoute) == tabs[1].route || readTextStateWrapper(currentRoute) == tabs[2].route || readTextStateLookup(sheetTitle).contains("衣")) {
                // Each branch uses its own distinct group key, so state from one sheet is not
                // reused by another when the branch changes.
                composer.startReplaceableGroup(291935510)
                SelectWardroSheet(readTextStateLookup(sheetTitle), readSnapshotListAlias(wardroList), activity.wardroCodes.joinToString(","), false, readFlagStateProxy(isShowAllLabel), readFlagStatePass(isShowAllChildLabel), ConfirmCallbackAction(coroutineScope, model, currentRoute, sheetTitle, wardroList), CloseSheetHandler(coroutineScope, sheetState, currentRoute, openBottomSheet), ConfirmCallback(coroutineScope, sheetState, activity, groupedPhotos, model, currentRoute, isShowAllLabel, photoList, isMultiCheck, selectedClothCount, openBottomSheet), composer, 0, 8)
                composer.endReplaceableGroup()
            } else if (readTextStateWrapper(currentRoute) == tabs[3].route) {
                composer.startReplaceableGroup(291940889)
                MultiSheetContent(readTextStateLookup(sheetTitle), ClothCategory.STYLE.displayName, readSnapshotListAlias(wardroList), activity.wardroCodes.joinToString(","), true, false, DismissSheetAction(coroutineScope, sheetState, currentRoute, openBottomSheet), GroupSelectionHandler(coroutineScope, sheetState, activity, groupedPhotos, model, currentRoute, photoList, isMultiCheck, selectedClothCount, openBottomSheet), WardrobeLabelLoadTask(coroutineScope, model, tabs, wardroList), composer, 221232, 0)
                composer.endReplaceableGroup()
            } else {
                composer.startReplaceableGroup(291945242)
                // In multi-check mode the edit sheet works on the section list. Otherwise the
                // filter sheet is shown.
                if (readFlagStateFetch(isMultiCheck)) {
                    composer.startReplaceableGroup(291945281)
                    EditContentSheet(readTextStateLookup(sheetTitle), readSnapshotListWrapper(sectionList), null, null, false, GroupSelectedHandler(coroutineScope, model, sectionList), SheetHideLambda(coroutineScope, sheetState, currentRoute, openBottomSheet), GroupSelectHandler2(coroutineScope, sheetState, activity, model, groupedPhotos, currentRoute, photoList, isMultiCheck, selectedClothCount, openBottomSheet), composer, 0, 28)
                    composer.endReplaceableGroup()
                } else {
                    composer.startReplaceableGroup(291953532)
                    FilterContentSheet(readSnapshotListProxy(filterList), null, HideSheetHandler(coroutineScope, sheetState, openBottomSheet), ConfirmClickHandler(coroutineScope, activity, sheetState, openBottomSheet), LabelsChangeHandler(coroutineScope, model), EmptyAction, composer, 196608, 2)
                    composer.endReplaceableGroup()
                }
                composer.endReplaceableGroup()
            }
            // Closes the trace section opened above under the same condition.
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
