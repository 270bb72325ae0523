/*
 * Builds the wash-mode screen's lazy list in display order: a header item, one rendered block per
 * mode section, a settings title, the settings in rows of two, and a bottom spacer. The class
 * holds the screen's shared MutableState objects and passes them by reference into the header and
 * into new handler objects such as ExpandToggleAction, EnterEditAction and ModeSelectHandler. A
 * click in any section therefore writes to the same state the header reads. Values are read
 * through static WashModeListActivity getters, and each section is drawn by
 * activity.renderModeSection.
 */
package com.rallato.app.ui.device

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.w_2
import androidx.compose.ui.graphics.Color
import com.rallato.app.model.Device2
import com.rallato.app.model.DeviceStatus
import com.rallato.app.model.WashMode
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * Every field is supplied by the caller and the class creates no state of its own; sheetState,
 * settingList and screenWidth are the only inputs not forwarded to the header.
 */
class WashModeListContent(
    private val currentDevice: Device2,
    private val activity: WashModeListActivity,
    private val context: Context,
    private val isKnownShow: MutableState<Boolean>,
    private val screenWidth: Float,
    private val swtichFunctionList: MutableState<Boolean>,
    private val coroutineScope: CoroutineScope,
    private val noticeContent: MutableState<String>,
    private val isShowNotice: MutableState<Boolean>,
    private val model: DeviceViewModel,
    private val usermodeList: MutableState<Boolean>,
    private val modelistData: MutableState<Boolean>,
    private val modePackageData: MutableState<Boolean>,
    private val sectionList: MutableState<List<WashModeListActivity.ModeSection>>,
    private val modeSwitchValue: MutableState<Boolean>,
    private val isEditing: MutableState<Boolean>,
    private val isShowConfirmDialog: MutableState<Boolean>,
    private val currentMode: MutableState<WashMode?>,
    private val showText: MutableState<String>,
    private val showColor: MutableState<Color>,
    private val isShowTopAction: MutableState<Boolean>,
    private val isFullParam: MutableState<Boolean>,
    private val preChangeModeId: MutableState<Boolean>,
    private val preChangeModeStatus: MutableState<Boolean>,
    private val openBottomSheet: MutableState<Boolean>,
    private val expandedKeys: MutableState<w_2<String>>,
    private val currentUIStatus: MutableState<Boolean>,
    private val isShowAppoint: MutableState<Boolean>,
    private val sheetState: SheetState,
    private val settingList: MutableState<List<Any>>
) : (LazyListScope) -> Unit {
    override operator fun invoke(lazyListScope: LazyListScope) {
        // The header receives the MutableState objects themselves, not their values, so it shares
        // state with the handlers built for each section below.
        lazyListScope.item {
            WashModeHeader(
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
            )
        }
        // toList takes a copy, so the number and order of sections looped over are fixed at this
        // point.
        val previewModeSections = WashModeListActivity.getSectionList(sectionList).toList()
        // sectionKey is read again from the state by index instead of being taken from section;
        // the two match while sectionList is unchanged. The header text is the key in
        // expandedKeys, so two sections with the same header text expand and collapse together.
        previewModeSections.forEachIndexed { sectionIndex, section ->
            val sectionKey = WashModeListActivity.getSectionList(sectionList)[sectionIndex].headerText
            // A section is expanded only if its header text is in the expandedKeys set; a missing
            // key means collapsed.
            val isExpanded = sectionKey in expandedKeys.value
            // These four values depend only on shared state, not on the section, so every section
            // in one pass gets the same selection, text, colour and editing flag.
            val selectedModeIdSection = WashModeListActivity.getSelectedMode(currentMode)
            val showTextSection = WashModeListActivity.getShowText(showText)
            val showColorSection = WashModeListActivity.getElapsed(showColor)
            val isEditingSection = WashModeListActivity.isEditing(isEditing)
            // Worked example: an offline device gives true whatever its status, and an online
            // device gives true only with status EXCEPTION or ENDED. An online device with any
            // other status gives false.
            val isInteractiveSection = (currentDevice.isOffline() || currentDevice.deviceStatus().value == DeviceStatus.EXCEPTION
                        || currentDevice.deviceStatus().value == DeviceStatus.ENDED)

            // A new toggle is built for each section and captures that section's header text as
            // the key it flips.
            val onHeaderClickAction = ExpandToggleAction(
                expandedKeys = expandedKeys,
                sectionKey = sectionKey
            )

            // EnterEditAction takes no section data, so each section gets an equivalent instance
            // over the same shared state.
            val onEditSectionClick = EnterEditAction(
                currentDevice = currentDevice,
                expandedKeys = expandedKeys,
                currentUIStatus = currentUIStatus,
                isEditing = isEditing,
                sectionList = sectionList,
                modeSwitchValue = modeSwitchValue
            )

            // ModeSelectHandler is also the same for every section, and it is the only handler
            // here given sheetState.
            val onModeClick = ModeSelectHandler(
                currentDevice = currentDevice,
                context = context,
                model = model,
                coroutineScope = coroutineScope,
                isEditing = isEditing,
                isFullParam = isFullParam,
                preChangeModeId = preChangeModeId,
                currentMode = currentMode,
                usermodeList = usermodeList,
                preChangeModeStatus = preChangeModeStatus,
                sheetState = sheetState,
                openBottomSheet = openBottomSheet
            )

            // renderModeSection receives plain values for display and handler objects for events.
            // Apart from the toggle's key, only SectionChangeHandler carries per-section data,
            // through the sectionIndex taken from the copied list above.
            activity.renderModeSection(
                listScope = lazyListScope,
                section = section,
                device = currentDevice,
                showText = showTextSection,
                showColor = showColorSection,
                isEditing = isEditingSection,
                isInteractive = isInteractiveSection,
                selectedModeId = selectedModeIdSection,
                isExpanded = isExpanded,
                onHeaderClick = onHeaderClickAction,
                onEditSectionClick = onEditSectionClick,
                onModeClick = onModeClick,
                onModeLongClick = ModeItemClickHandler(
                    currentDevice = currentDevice,
                    activity = activity,
                    coroutineScope = coroutineScope,
                    context = context,
                    currentMode = currentMode,
                    modeSwitchValue = modeSwitchValue,
                    isShowConfirmDialog = isShowConfirmDialog,
                    currentUIStatus = currentUIStatus,
                    isShowAppoint = isShowAppoint
                ),
                onSectionChange = SectionChangeHandler(
                    sectionIndex = sectionIndex,
                    coroutineScope = coroutineScope,
                    usermodeList = usermodeList,
                    sectionList = sectionList,
                    model = model,
                    activity = activity
                ),
                onAppointClick = AppointClickHandler(
                    coroutineScope = coroutineScope,
                    activity = activity,
                    isShowAppoint = isShowAppoint
                ),
                onConfirmDialogShow = ConfirmDialogAction(isShowConfirmDialog = isShowConfirmDialog)
            )
        }
        // The settings block follows all the sections and is introduced by a single title item.
        lazyListScope.item {
            SettingListTitle()
        }
        // Settings are laid out two per row.
        val settingRows = WashModeListActivity.getList(settingList).chunked(2)
        // chunked(2) makes rows of two, and an odd count leaves a last row with one item. For
        // example, five settings give rows of 2, 2 and 1, and an empty list adds no rows.
        lazyListScope.items(settingRows) { rowItems ->
            DeviceCardItem(
                cardWidth = screenWidth,
                device = currentDevice,
                items = rowItems,
                context = context
            )
        }
        // A trailing spacer item ends the list after the settings rows.
        lazyListScope.item {
            ListBottomSpace()
        }
    }
}
