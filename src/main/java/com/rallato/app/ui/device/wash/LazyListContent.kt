/*
 * Builds the whole wash-mode scrolling list in a fixed order: a header item, one collapsible
 * section per entry in sectionList, a fixed item, the settings laid out two per row, and a closing
 * fixed item. Every piece of screen state is held as a constructor field. That state is forwarded
 * to the item builders and captured by the callback objects attached to each section. Section
 * expansion is keyed by each section's headerText stored in expandedKeys.
 */
package com.rallato.app.ui.device.wash

import android.content.Context

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.graphics.Color

import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceModeClone
import com.rallato.app.model.DeviceStatus
import com.rallato.app.viewmodel.DeviceViewModel

import com.rallato.app.model.DeviceSettingClone
import com.rallato.app.model.FunctionClone

import kotlinx.coroutines.CoroutineScope

/**
 * Fields are MutableState holders rather than plain values, so the callbacks created here write
 * back into the same state that the activity and the other composables read.
 */
class LazyListContent(
    private val currentDevice: DeviceAppVO,
    private val activity: WashModeListActivity,
    private val context: Context,
    private val isKnownShow: MutableState<Boolean>,
    private val screenWidth: Float,
    private val swtichFunctionList: MutableState<SnapshotStateList<FunctionClone>>,
    private val coroutineScope: CoroutineScope,
    private val noticeContent: MutableState<String>,
    private val isShowNotice: MutableState<Boolean>,
    private val model: DeviceViewModel,
    private val usermodeList: MutableState<SnapshotStateList<DeviceModeClone>>,
    private val modelistData: MutableState<SnapshotStateList<DeviceModeClone>>,
    private val modePackageData: MutableState<Map<String, List<DeviceModeClone>>>,
    private val sectionList: MutableState<SnapshotStateList<WashModeListActivity.SectionData>>,
    private val modeSwitchValue: MutableState<Int>,
    private val isSmartSort: MutableState<Boolean>,
    private val isEditing: MutableState<Boolean>,
    private val isShowConfirmDialog: MutableState<Boolean>,
    private val currentMode: MutableState<DeviceModeClone>,
    private val showText: MutableState<String>,
    private val showColor: MutableState<Color>,
    private val isShowTopAction: MutableState<Boolean>,
    private val isFullParam: MutableState<Boolean>,
    private val preChangeModeId: MutableState<String>,
    private val preChangeModeStatus: MutableState<Boolean>,
    private val openBottomSheet: MutableState<Boolean>,
    private val expandedKeys: MutableState<SnapshotStateList<String>>,
    private val currentUIStatus: MutableState<Int>,
    private val isShowAppoint: MutableState<Boolean>,
    private val sheetState: SheetState,
    private val settingList: MutableState<SnapshotStateList<DeviceSettingClone>>
) : Function1<LazyListScope, Unit> {
    // The order of the calls below sets the order of the list items, so moving a call moves that
    // block on screen.
    override fun invoke(LazyColumn: LazyListScope) {

        // The header item delegates to WashModeItemContent, forwarding most of the shared state;
        // it is built inside the item so that it composes within that item's scope.
        LazyColumn.item {
                WashModeItemContent(
                    currentDevice,
                    activity,
                    context,
                    isKnownShow,
                    screenWidth,
                    swtichFunctionList,
                    coroutineScope,
                    noticeContent,
                    isShowNotice,
                    model,
                    usermodeList,
                    modelistData,
                    modePackageData,
                    sectionList,
                    modeSwitchValue,
                    isSmartSort,
                    isEditing,
                    isShowConfirmDialog,
                    currentMode,
                    showText,
                    showColor,
                    isShowTopAction,
                    isFullParam,
                    preChangeModeId,
                    preChangeModeStatus,
                    openBottomSheet,
                    expandedKeys,
                    currentUIStatus,
                    isShowAppoint
                )(this)
        }

        // Loops over a copy made by toList(), so it walks the sections as they were when the list
        // was built. Each section's index is also handed to OnUsermodeAddedLambda.
        WashModeListActivity.getStateStorageCacheDelegate(sectionList).toList().forEachIndexed { index, section ->

            var sectionData = WashModeListActivity.getStateStorageCacheDelegate(sectionList)[index]
            // A section counts as expanded when its headerText is in expandedKeys. sectionData is
            // read from the live list by index while section comes from the copy, so both normally
            // point to the same entry. Two sections with equal headerText expand and collapse
            // together.
            val isExpanded = expandedKeys.value.contains(sectionData.headerText)

            // ModeSection receives the list scope itself, so it can add its own items to the list.
            // isMachineRunning is true while the device runs and also when its work state is
            // EXCEPTION or ENDED. Each callback is a new object per build that captures the shared
            // state holders, and onToggleExpand toggles this section's headerText.
            activity.ModeSection(
                lazyListScope = LazyColumn,
                sectionData = section,
                deviceAppVO = currentDevice,
                showText = WashModeListActivity.getStateTextDelegate(showText),
                showColor = WashModeListActivity.getStateColorPacked(showColor),
                isEditing = WashModeListActivity.getStateBoolModeDelegate(isEditing),
                isSmartSort = WashModeListActivity.getStateBoolPowerDelegate(isSmartSort),
                isMachineRunning = currentDevice.running || currentDevice.workState.value == DeviceStatus.EXCEPTION || currentDevice.workState.value == DeviceStatus.ENDED,
                sampleEditList =  WashModeListActivity.getStateModelDelegate(currentMode),
                isExpanded =isExpanded,
                onToggleExpand = ToggleSectionExpanded(expandedKeys, sectionData.headerText),
                onModeRemove = EnterEditModeCallback(
                    currentDevice,
                    expandedKeys,
                    currentUIStatus,
                    modeSwitchValue,
                    isEditing,
                    sectionList,

                    ),
                onModeClick = ModeItemClickHandler(
                    currentDevice,
                    context,
                    model,
                    coroutineScope,
                    isEditing,
                    isFullParam,
                    preChangeModeId,
                    currentMode,
                    usermodeList,
                    preChangeModeStatus,
                    sheetState,
                    openBottomSheet,
                ),
                onSmartSortClick = ModeItemSelectHandler(
                    currentDevice,
                    activity,
                    coroutineScope,
                    context,
                    isEditing,
                    currentMode,
                    modeSwitchValue,
                    isShowConfirmDialog,
                    currentUIStatus,
                    isShowAppoint,
                    model
                ),
                onAddModeLongPress = OnUsermodeAddedLambda(
                    index,
                    coroutineScope,
                    usermodeList,
                    sectionList,
                    model,
                    activity

                ),
                onAddModeAppoint = ShowAppointDialogAction(
                    coroutineScope,
                    activity,
                    isShowAppoint
                ),
                onEditingModeLongPress = ShowConfirmDialogAction(
                    isShowConfirmDialog

                )
            )

        }


        // A fixed item from WashModeListComposables that sits between the sections and the
        // settings rows.
        LazyColumn.item(content = WashModeListComposables.lambda2)

        // Settings are split into rows of two. For example, five settings give three rows, the
        // last holding one entry, and an empty list gives no rows at all.
        val itemsData =
            WashModeListActivity.getStateStorageAltDelegate(settingList).chunked(2)
        // Adds one item per row. The key argument is null, so items are identified by position.
        // The third positional argument fills the contentType slot with an ItemContentLambda built
        // from NullKeyFunction and the rows. Each row is drawn by WashItemListContent.
        LazyColumn.items(
            itemsData.size,
            null,
            ItemContentLambda(NullKeyFunction, itemsData),
        ) { WashItemListContent(itemsData, screenWidth, currentDevice, context)(this, it) }

        // A closing fixed item placed after the settings rows.
        LazyColumn.item(content = WashModeListComposables.lambda3)
    }
}
