package com.rallato.app.ui.device.wash

import android.content.Context
import androidx.compose.foundation.lazy.y_2
import androidx.compose.runtime.internal.c_2
import androidx.compose.runtime.t1_2
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope

class LazyModeListContent(
    private val `$usermodeListDelegate`: t1_2,
    private val `$currentDevice`: DeviceAppVO,
    private val `$isShowConfirmDialogDelegate`: t1_2,
    private val `$currentModeDelegate`: t1_2,
    private val `$showTextDelegate`: t1_2,
    private val `$showColorDelegate`: t1_2,
    private val `$isEditingDelegate`: t1_2,
    private val `$isSmartSortDelegate`: t1_2,
    private val `$isShowTopActionDelegate`: t1_2,
    private val `$context`: Context,
    private val `$model`: DeviceViewModel,
    private val `$isFullParamDelegate`: t1_2,
    private val `$preChangeModeIdDelegate`: t1_2,
    private val `$preChangeModeStatusDelegate`: t1_2,
    private val `$openBottomSheetDelegate`: t1_2,
    private val `$expandedKeys`: t1_2,
    private val `$currentUIStatusDelegate`: t1_2,
    private val `$modeSwitchValueDelegate`: t1_2,
    private val `$sectionListDelegate`: t1_2,
    private val `$activity`: WashModeListActivity,
    private val `$coroutineScope`: CoroutineScope,
    private val `$isShowAppointDelegate`: t1_2,
) : Function1<y_2, Unit> {
    override fun invoke(p1: y_2) {
        val lazyColumn = p1
        // This item is added ahead of all mode rows.
        lazyColumn.c(null, null, WashModeListComposables.lambda_1)
        // Modes are shown two per row
        val chunkedItems = WashModeListActivity.getStateBoolOn(`$usermodeListDelegate`).chunked(2)
        // Example: 5 modes give rows of 2, 2 and 1, so 3 items; an empty list gives none. The row
        // content indexes the same chunked list the count came from, so the two stay in step.
        lazyColumn.d(chunkedItems.size, null, IndexedItemMapper(NullKeyFunction, chunkedItems), c_2.c(-632812321, true, ModeItemContent(chunkedItems, `$currentDevice`, `$isShowConfirmDialogDelegate`, `$currentModeDelegate`, `$showTextDelegate`, `$showColorDelegate`, `$isEditingDelegate`, `$isSmartSortDelegate`, `$isShowTopActionDelegate`, `$context`, `$model`, `$isFullParamDelegate`, `$preChangeModeIdDelegate`, `$usermodeListDelegate`, `$preChangeModeStatusDelegate`, `$openBottomSheetDelegate`, `$expandedKeys`, `$currentUIStatusDelegate`, `$modeSwitchValueDelegate`, `$sectionListDelegate`, `$activity`, `$coroutineScope`, `$isShowAppointDelegate`)))
    }
}
