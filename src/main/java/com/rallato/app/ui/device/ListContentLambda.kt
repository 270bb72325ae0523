/*
 * Builds the cook-mode list screen: a 48dp header row with a button routed to BackPressHandler and
 * a wheel picker for the sort mode, above a lazy list of mode items, with a confirmation dialog
 * overlaid while the dialog flag is true. Every part reads and writes the state objects handed in
 * by the activity, so the header handlers, the list content and the dialog all see one set of
 * flags and lists. The actual click, selection and item logic lives in separate handler classes;
 * this class wires them together and decides when the dialog shows.
 */
package com.rallato.app.ui.device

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
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import com.rallato.app.component.ConfirmDialog2
import com.rallato.app.component.WheelPicker
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope

class ListContentLambda(
    private val showLogoutConfirmDialog: MutableState<Boolean>,
    private val listState: LazyListState,
    private val activity: CookModeListActivity,
    private val isEditng: MutableState<Boolean>,
    private val selectedMode: MutableState<Int>,
    private val coroutineScope: CoroutineScope,
    private val isShowEdit: MutableState<Boolean>,
    private val model: DeviceViewModel,
    private val usermodeList: MutableState<MutableList<UserModeInfo>>,
    private val modelistData: MutableState<SnapshotStateList<Mode>>,
    private val context: Context,
    private val personalData: MutableState<List<Modekv>?>,
    private val sheetToggle: () -> Unit,
    private val expanded: MutableState<Boolean>,
    private val dropdownPosition: MutableState<IntOffset>,
    private val longPressedIndex: MutableState<Int>
) {
    /**
     * Being a class with a composable invoke, it keeps the captured states as fields while still
     * being called like a content lambda that takes PaddingValues.
     */
    @Composable
    operator fun invoke(it: PaddingValues) {
        Box(modifier = Modifier.fillMaxSize().background(Color.White)) {
            Column(modifier = Modifier.fillMaxWidth()) {
                Row(
                    modifier = Modifier
                        .height(48.dp)
                        .padding(end = 16.dp)
                        .fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The handler shares the dialog flag and the editing flag with the rest of
                    // this screen, so any change it makes is seen by the list and the dialog
                    // below.
                    IconButton(
                        onClick = BackPressHandler(
                            showLogoutConfirmDialog,
                            activity,
                            isEditng
                        ),
                        content = ComposableSingletons_CookModeListActivityKt.lambda_1
                    )
                    // As the only weighted child, the spacer takes all free width and pushes the
                    // wheel picker to the row's end, inset by the 16dp end padding.
                    Spacer(modifier = Modifier.weight(0.5f))
                    // The picker starts one below the value from getModeCount, e.g. a count of 3
                    // selects index 2; the selection handler gets the model, both lists and the
                    // edit flags so it can update them together.
                    WheelPicker(
                        initialIndex = CookModeListActivity.getModeCount(selectedMode) - 1,
                        onItemSelected = SortModeSelectHandler(
                            coroutineScope,
                            selectedMode,
                            isShowEdit,
                            isEditng,
                            model,
                            activity,
                            usermodeList,
                            modelistData
                        )
                    )
                }
                // Item content receives the same lists and flags as the header, and listState can
                // be read by IsLastItemVisible.
                LazyColumn(
                    state = listState,
                    content = ListItemsContent(
                        usermodeList,
                        isShowEdit,
                        isEditng,
                        coroutineScope,
                        model,
                        activity,
                        context,
                        modelistData,
                        personalData,
                        sheetToggle,
                        expanded,
                        dropdownPosition,
                        longPressedIndex
                    )
                )
            }
            // 排序修改确认对话框
            if (showLogoutConfirmDialog.value) {
                // Inside this branch the flag is already true, and that value is what the dialog
                // receives.
                val isVisible = showLogoutConfirmDialog.value
                // Keyed on the state object, one dismiss handler survives recompositions and is
                // rebuilt only if a different state object arrives.
                val handleDismiss = remember(showLogoutConfirmDialog) {
                    LogoutDialogDismiss(showLogoutConfirmDialog)
                }

                // Save and cancel handlers are rebuilt on every recomposition, each capturing the
                // current list and the same dialog flag.
                val handleSave = ConfirmSaveAction(
                    coroutineScope,
                    model,
                    showLogoutConfirmDialog,
                    activity,
                    usermodeList
                )

                val handleCancel = ConfirmCancelAction(
                    activity,
                    showLogoutConfirmDialog
                )

                // The confirm button runs the save handler, the cancel button the cancel handler,
                // and an outside dismissal the dismiss handler.
                ConfirmDialog2(
                    title = "排序已修改，请确认",
                    body = "",
                    confirmText = "保存",
                    cancelText = "不保存",
                    isVisible = isVisible,
                    onDismiss = handleDismiss,
                    onConfirm = handleSave,
                    onCancel = handleCancel
                )
            }
        }
    }
}
