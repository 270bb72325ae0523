/*
 * Draws the cook-mode list screen: a header row with a back button and a sort switch, the mode
 * list below it, and a save-or-discard dialog on top. Each child gets a small callback object
 * built from the constructor's holders. A click or switch change writes a shared value, and
 * Compose then redraws this body.
 */
package com.rallato.app.ui.device.cook

import android.content.Context

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp

import com.rallato.app.component.NoticeDialog
import com.rallato.app.component.SwitchButton
import com.rallato.app.model.DeviceModeClone
import com.rallato.app.model.RecipeData
import com.rallato.app.viewmodel.DeviceViewModel

import kotlinx.coroutines.CoroutineScope

/**
 * Body of the cook-mode list screen, run with the scaffold's content padding.
 * The header, list and dialog must all get the same state holder instances, so a write in one part
 * is seen by the others.
 */
class ListContentBody(
    private val showLogoutConfirmDialog: MutableState<Boolean>,
    private val listState: LazyListState,
    private val activity: CookModeListActivity,
    private val isEditingDelegate: MutableState<Boolean>,
    private val selectedModeDelegate: MutableState<Int>,
    private val coroutineScope: CoroutineScope,
    private val isShowEditDelegate: MutableState<Boolean>,
    private val model: DeviceViewModel,
    private val usermodeListDelegate: MutableState<MutableList<DeviceModeClone>>,
    private val modelistDataDelegate: MutableState<MutableList<DeviceModeClone>>,
    private val context: Context,
    private val personalDataDelegate: MutableState<MutableList<RecipeData>>,
    private val sheetToggle: () -> Unit,
    private val expandedDelegate: MutableState<Boolean>,
    private val dropdownPositionDelegate: MutableState<DpOffset>,
    private val longPressedIndexDelegate: MutableState<Int?>
) {
    @Composable
    operator fun invoke(
        padding: PaddingValues
    ) {
        // Outer box: full size, white background
        Box(Modifier.fillMaxSize().background(Color.White)) {
        // Column: header row followed by the mode list
        Column(Modifier.fillMaxWidth()) {
        // Header row: 48dp high, 16dp end padding
        Row(
            Modifier.height(48.dp).padding(end = 16.dp).fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
        // A new BackPressedAction is built on every recomposition, unlike the remembered dismiss
        // callback below. It reads isEditingDelegate only when clicked, so the value at click time
        // decides between opening the dialog and finishing.
        IconButton(
            BackPressedAction(showLogoutConfirmDialog, activity, isEditingDelegate),
            content = CookModeListComposables.lambda1
        )
        // This spacer is the only weighted child shown in the row, so it takes the free width and
        // pushes the switch toward the end padding.
        Spacer(Modifier.weight(0.5f))
        // The stored mode is one-based and the switch index is zero-based. Mode 2 is shown as
        // index 1, and picking index 0 stores mode 1 through the handler.
        SwitchButton(
            selectedItem = CookModeListActivity.getSelectedMode(selectedModeDelegate) - 1,
            onOptionSelected = SortModeSelectedHandler(
                coroutineScope,
                selectedModeDelegate,
                isShowEditDelegate,
                isEditingDelegate,
                model,
                activity,
                usermodeListDelegate,
                modelistDataDelegate
            ),
        )
        }
        // Scroll position lives in the caller's listState, not here, so it is kept when this body
        // recomposes. The builder receives every list-related holder.
        LazyColumn(
            state = listState,
            content = CookModeListLazyContent(
                usermodeListDelegate,
                isShowEditDelegate,
                isEditingDelegate,
                coroutineScope,
                model,
                activity,
                context,
                modelistDataDelegate,
                personalDataDelegate,
                sheetToggle,
                expandedDelegate,
                dropdownPositionDelegate,
                longPressedIndexDelegate
            ),
        )
        }
        // The dialog is composed only while the flag is true; any action that sets it false
        // removes the dialog on the next recomposition.
        if (showLogoutConfirmDialog.value) {
            // Inside this branch the copy is always true.
            val showExitComfirm = showLogoutConfirmDialog.value
            // The dismiss callback is rebuilt only when the state holder changes, so
            // recomposition reuses one instance.
            val rememberedLogoutDismiss_f = remember(showLogoutConfirmDialog) { LogoutDialogDismiss(showLogoutConfirmDialog) }
            // The three trailing callbacks are positional. First comes the remembered dismiss,
            // then LogoutConfirmAction, which only clears the flag, then ExitAction, which
            // finishes the activity and clears it.
            NoticeDialog(
                "排序已修改，请确认",
                "",
                "保存",
                "不保存",
                showExitComfirm,
                false,
                rememberedLogoutDismiss_f,
                LogoutConfirmAction(
                    coroutineScope,
                    model,
                    showLogoutConfirmDialog,
                    activity,
                    usermodeListDelegate
                ),
                ExitAction(activity, showLogoutConfirmDialog),
            )
        }
        }
    }
}
