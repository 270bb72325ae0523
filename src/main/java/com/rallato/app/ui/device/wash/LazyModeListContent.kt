/*
 * Builds the lazy column for the mode list: one leading item, then one item per pair of modes
 * taken from the user mode list state. Each row is drawn by UserModeRowContent, which gets every
 * state holder, the view model, context, activity and coroutine scope. Rows therefore share that
 * state with the activity and with each other.
 */
package com.rallato.app.ui.device.wash

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.graphics.Color
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceModeClone
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope


/**
 * Holds the state objects and helpers each row needs and passes them on unchanged.
 */
class LazyModeListContent(
    private val `$usermodeListDelegate`: MutableState<SnapshotStateList<DeviceModeClone>>,
    private val `$currentDevice`: DeviceAppVO,
    private val `$isShowConfirmDialogDelegate`: MutableState<Boolean>,
    private val `$currentModeDelegate`: MutableState<DeviceModeClone>,
    private val `$showTextDelegate`: MutableState<String>,
    private val `$showColorDelegate`: MutableState<Color>,
    private val `$isEditingDelegate`: MutableState<Boolean>,
    private val `$isSmartSortDelegate`: MutableState<Boolean>,
    private val `$isShowTopActionDelegate`: MutableState<Boolean>,
    private val `$context`: Context,
    private val `$model`: DeviceViewModel,
    private val `$isFullParamDelegate`: MutableState<Boolean>,
    private val `$preChangeModeIdDelegate`: MutableState<String>,
    private val `$preChangeModeStatusDelegate`: MutableState<Boolean>,
    private val `$openBottomSheetDelegate`: MutableState<Boolean>,
    private val `$expandedKeys`: MutableState<SnapshotStateList<String>>,
    private val `$currentUIStatusDelegate`: MutableState<Int>,
    private val `$modeSwitchValueDelegate`: MutableState<Int>,
    private val `$sectionListDelegate`: MutableState<SnapshotStateList<WashModeListActivity.SectionData>>,
    private val `$activity`: WashModeListActivity,
    private val `$coroutineScope`: CoroutineScope,
    private val `$isShowAppointDelegate`: MutableState<Boolean>,
) : Function1<LazyListScope, Unit> {
    override fun invoke(p1: LazyListScope) {
        val lazyColumn = p1
        // A single fixed item ahead of the mode rows, with no key and no content type.
        lazyColumn.item(null, null, WashModeListComposables.lambda1)
        // Modes are shown two per row
        val chunkedItems = WashModeListActivity.getStateBoolOn(`$usermodeListDelegate`).chunked(2)
        // For example, five modes give three chunks, so three items, and the last row holds one
        // mode; keys are null, so rows are keyed by position, and NullKeyFunction gives every row
        // a null content type.
        lazyColumn.items(chunkedItems.size, null, IndexedItemMapper(NullKeyFunction, chunkedItems)) {
            // A row object is created for each index and called at once with the item scope and
            // that index.
            UserModeRowContent(chunkedItems, `$currentDevice`, `$isShowConfirmDialogDelegate`, `$currentModeDelegate`, `$showTextDelegate`, `$showColorDelegate`, `$isEditingDelegate`, `$isSmartSortDelegate`, `$isShowTopActionDelegate`, `$context`, `$model`, `$isFullParamDelegate`, `$preChangeModeIdDelegate`, `$usermodeListDelegate`, `$preChangeModeStatusDelegate`, `$openBottomSheetDelegate`, `$expandedKeys`, `$currentUIStatusDelegate`, `$modeSwitchValueDelegate`, `$sectionListDelegate`, `$activity`, `$coroutineScope`, `$isShowAppointDelegate`)(this, it)
        }
    }
}
