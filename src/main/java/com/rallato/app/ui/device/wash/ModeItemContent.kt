/*
 * Provides two lazy-list item renderers for the wash mode screen. ModeItemContent draws one
 * pill-shaped function chip in a horizontal list, styles it from the function's openStatus and
 * hands clicks to ItemClickAction. UserModeRowContent draws one row of user modes. For each mode
 * it creates the select, edit-start, apply, remove, appoint and delete-confirm actions over the
 * same MutableState holders, then passes them with the display values to NewModeItem. These
 * holders are shared with the activity, so a change made by one action shows up in the values read
 * on the next composition.
 */
package com.rallato.app.ui.device.wash

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.rallato.app.R
import com.rallato.app.component.NewModeItem
import com.rallato.app.model.DeviceStatus
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.rallato.app.component.debounceClickable
import com.rallato.app.models.JIColor
import com.rallato.app.model.FunctionClone
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceModeClone
import com.rallato.app.ui.theme.RustColors
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * Holds the full function list and looks items up by index, so the index passed in must come from
 * that same list; the other fields are only forwarded to ItemClickAction.
 */
class ModeItemContent(private val items: List<FunctionClone>,private val context: Context,private val currentDevice: DeviceAppVO,private val activity: WashModeListActivity,private val scope: CoroutineScope,private val noticeContent: MutableState<String>,private val isShowNotice:  MutableState<Boolean>,private val model: DeviceViewModel,private val usermodeList: MutableState<SnapshotStateList<DeviceModeClone>>,private val modelistData:MutableState<SnapshotStateList<DeviceModeClone>>,private val modePackageData:MutableState<Map<String, List<DeviceModeClone>>>,private val sectionList:MutableState<SnapshotStateList<WashModeListActivity.SectionData>>
) {
    @Composable
    operator fun invoke(items1: LazyItemScope, index: Int) {
        val function = items[index]
        // Only the first chip gets a 20 dp leading gap; every chip, including the last, is
        // followed by the 12 dp spacer at the end.
        if(index==0 ){
            Spacer(modifier = Modifier.width(20.dp))
        }
        Box {
            // An openStatus of exactly 1 marks the function as on and gives a 60% white pill, the
            // chosen icon and dark text. Any other value, such as 0 or 2, gives the faint
            // background, the unchosen icon and the 40% description color.
            Row(
                modifier = Modifier
                    .height(48.dp)
                    .background(
                        if (function.openStatus.value.toLong() == 1L) Color.White.copy(alpha = 0.6f) else Color.Black.copy(alpha = 0.05f),
                        RoundedCornerShape(24.dp)
                    )
                    .debounceClickable {
                        // A new ItemClickAction is created on each debounced click and receives
                        // this chip's function plus the shared state holders it may change.
                        ItemClickAction(function,context, currentDevice, activity,scope, noticeContent, isShowNotice, model, usermodeList, modelistData, modePackageData, sectionList).invoke()
                    },
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Spacer(modifier = Modifier.width(16.dp))
                val iconUrl = if(function.openStatus.value.toLong() == 1L  ){
                    function.chooseIcon
                }else{
                    function.noChooseIcon
                }
                AsyncImage(
                    model =iconUrl,
                    contentDescription = "",
                    modifier = Modifier.size(24.dp),
                    contentScale = ContentScale.Crop
                )
                Spacer(modifier = Modifier.width(10.dp))
                Text(
                    text = function.name,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Medium,
                    color = if(function.openStatus.value.toLong() == 1L ) Color.Black.copy(0.8f) else RustColors.toComposeColor(JIColor.BlackDesc40()),
                )
                Spacer(modifier = Modifier.width(24.dp))
            }
        }
        Spacer(modifier = Modifier.width(12.dp))
    }
}

/**
 * Renders one row of user modes for a lazy list. Its fields are the state holders and context
 * shared with the activity, and each is passed on unchanged to the per-mode action objects.
 */
class UserModeRowContent(
    private val `$items`: List<Any?>,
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
    private val `$usermodeListDelegate`: MutableState<SnapshotStateList<DeviceModeClone>>,
    private val `$preChangeModeStatusDelegate`: MutableState<Boolean>,
    private val `$openBottomSheetDelegate`: MutableState<Boolean>,
    private val `$expandedKeys`: MutableState<SnapshotStateList<String>>,
    private val `$currentUIStatusDelegate`: MutableState<Int>,
    private val `$modeSwitchValueDelegate`: MutableState<Int>,
    private val `$sectionListDelegate`: MutableState<SnapshotStateList<WashModeListActivity.SectionData>>,
    private val `$activity`: WashModeListActivity,
    private val `$coroutineScope`: CoroutineScope,
    private val `$isShowAppointDelegate`: MutableState<Boolean>,
) {
    /**
     * p1 is the index into the row list; an entry that is not a list makes the cast throw during
     * composition.
     */
    @Composable
    operator fun invoke(itemScope: LazyItemScope, p1: Int) {
        // Each entry is one row of modes
        val rowItems = `$items`.get(p1) as List<DeviceModeClone>
        Row {
            rowItems.forEachIndexed { modeIndex, mode ->
                val currentMode = WashModeListActivity.getStateModelDelegate(`$currentModeDelegate`)
                val showText = WashModeListActivity.getStateTextDelegate(`$showTextDelegate`)
                val showColor = WashModeListActivity.getStateColorPacked(`$showColorDelegate`)
                val isEditing = WashModeListActivity.getStateBoolMode(`$isEditingDelegate`)
                val isSmartSort = WashModeListActivity.getStateBoolModeDelegate(`$isSmartSortDelegate`)
                val deleteIcon = R.drawable.ic_new_delete
                // A tile is disabled if the device reports running, or if its work state is
                // EXCEPTION or ENDED; a device in UNUSED with running false leaves it enabled.
                val isDisabled = `$currentDevice`.running || `$currentDevice`.workState.value.equals(DeviceStatus.EXCEPTION) || `$currentDevice`.workState.value.equals(DeviceStatus.ENDED)
                val showTopAction = WashModeListActivity.getStateBoolSpinnerDelegate(`$isShowTopActionDelegate`)
                val currentDevice = `$currentDevice`
                // The action objects below are rebuilt on every composition of the row. Each is
                // bound to this mode or its index and is only handed to NewModeItem to call later.
                val onEditModeClick = ItemSelectAction(
                    currentDevice,
                    `$context`,
                    mode,
                    `$model`,
                    `$isEditingDelegate`,
                    `$isFullParamDelegate`,
                    `$preChangeModeIdDelegate`,
                    `$currentModeDelegate`,
                    `$usermodeListDelegate`,
                    `$preChangeModeStatusDelegate`,
                    `$openBottomSheetDelegate`,
                )
                val onExpandClick = EditStartAction(
                    `$currentDevice`,
                    expandedKeys = `$expandedKeys`,
                    currentUIStatusDelegate = `$currentUIStatusDelegate`,
                    modeSwitchValueDelegate = `$modeSwitchValueDelegate`,
                    isEditingDelegate = `$isEditingDelegate`,
                    sectionListDelegate = `$sectionListDelegate`
                )
                val onApplyProgramClick = ModeClickHandler(
                    `$currentDevice`,
                    mode,
                    `$activity`,
                    `$coroutineScope`,
                    `$context`,
                    `$isEditingDelegate`,
                    `$currentModeDelegate`,
                    `$modeSwitchValueDelegate`,
                    `$isShowConfirmDialogDelegate`,
                    `$currentUIStatusDelegate`,
                    `$isShowAppointDelegate`,
                    `$model`,
                    `$isShowTopActionDelegate`,
                )
                // modeIndex counts from zero within this row only, so the second tile of any row
                // gets 1 whatever p1 is.
                val onDeleteMode = RemoveUserModeHandler(
                    `$context`,
                    modeIndex,
                    `$coroutineScope`,
                    `$usermodeListDelegate`,
                    `$sectionListDelegate`,
                    `$model`,
                    `$activity`,
                )
                // The appoint action is built without the mode or the device and uses only the
                // scope, the activity and the appoint flag.
                val onAppointClick = LaunchAppointAction(
                    `$coroutineScope`,
                    `$activity`,
                    `$isShowAppointDelegate`
                )
                // Remembered action, recreated only when the dialog state holder changes
                val onDeleteClick = remember(`$isShowConfirmDialogDelegate`) { ShowConfirmAction(`$isShowConfirmDialogDelegate`) }
                // The arguments are positional, so their order must match NewModeItem's parameter
                // list; the literal false fills one slot between isDisabled and currentMode.
                NewModeItem(
                    currentDevice,
                    mode,
                    showText,
                    showColor,
                    isEditing,
                    isSmartSort,
                    deleteIcon,
                    showTopAction,
                    isDisabled,
                    false,
                    currentMode,
                    onEditModeClick,
                    onExpandClick,
                    onApplyProgramClick,
                    onDeleteMode,
                    onAppointClick,
                    onDeleteClick
                )
                Spacer(Modifier.width(16.dp))
            }
        }
        // This 16 dp spacer after the Row separates this row from the next one; inside the row,
        // each tile, including the last, is followed by its own 16 dp gap.
        Spacer(Modifier.height(16.dp))
    }
}
