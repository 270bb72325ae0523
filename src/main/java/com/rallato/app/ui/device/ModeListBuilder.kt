/*
 * Builds a lazy list of user modes. It adds one header item, a hint text between two divider
 * lines, and then rows that each hold up to two ModeItemCard. Every piece of screen state arrives
 * as a MutableState owned by the caller. The builder reads the current values when it composes a
 * card. It also hands the same state objects to the handler objects it wires in as card callbacks,
 * so any write made by a handler lands in the caller's state.
 */
package com.rallato.app.ui.device

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.rallato.app.R
import com.rallato.app.component.ModeItemCard
import com.rallato.app.model.Device2
import com.rallato.app.model.DeviceStatus
import com.rallato.app.model.ModeItem
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * Implementing Function1<LazyListScope, Unit> lets an instance be passed directly as lazy-list
 * content. The list of rows is read from usermodeList each time invoke runs, so changes to that
 * list show up only when the content is invoked again.
 */
class ModeListBuilder(
    private val usermodeList: MutableState<List<ModeItem>>,
    private val currentDevice: Device2,
    private val isShowConfirmDialog: MutableState<Boolean?>,
    private val currentMode: MutableState<ModeItem?>,
    private val showText: MutableState<String>,
    private val showColor: MutableState<Color>,
    private val isEditing: MutableState<Boolean>,
    private val isShowTopAction: MutableState<Boolean>,
    private val context: Context,
    private val model: DeviceViewModel,
    private val isFullParam: MutableState<RallaToDeviceBaseInfo.RallaToDeviceFullParams?>,
    private val preChangeModeId: MutableState<Int?>,
    private val preChangeModeStatus: MutableState<Int?>,
    private val openBottomSheet: MutableState<Int?>,
    private val expandedKeys: MutableState<List<Int?>>,
    private val currentUIStatus: MutableState<UIStatus2?>,
    private val sectionList: MutableState<MutableList<ReorderItem2?>>,
    private val modeSwitchValue: MutableState<MutableMap<Int?, Int?>>,
    private val activity: WashModeListActivity,
    private val coroutineScope: CoroutineScope,
    private val isShowAppoint: MutableState<Boolean?>
) : Function1<LazyListScope, Unit> {
    /**
     * 自定义模式列表的组件
     */
    override fun invoke(lazyListScope: LazyListScope) {
        // A single, non-repeating header item placed before all mode rows.
        lazyListScope.item {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // This line and the matching one below both have weight 1f, so they split the free
                // width equally and the hint stays centered between them.
                Spacer(
                    modifier = Modifier
                        .height(2.dp)
                        .weight(1f)
                        .background(OutlineLightBlue)
                )
                // The start and end padding are unequal (38 vs 24 dp), so the hint sits slightly
                // off the exact center.
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier.padding(start = 38.dp, end = 24.dp)
                ) {
                    Icon(
                        painter = painterResource(R.drawable.ic_tip_circle_info),
                        contentDescription = "",
                        modifier = Modifier.size(12.dp),
                    )
                    Spacer(modifier = Modifier.width(4.dp))
                    // A fixed string that does not depend on device status or the selected mode.
                    Text(
                        text = "运行中可多次调整",
                        fontSize = 12.sp,
                        color = TextHintGray,
                        fontWeight = FontWeight.Normal,
                    )
                }
                Spacer(
                    modifier = Modifier
                        .height(2.dp)
                        .weight(1f)
                        .background(OutlineLightBlue)
                )
            }
        }

        // Two mode cards per row
        val modePairs: List<List<ModeItem>> = usermodeList.value.chunked(2)
        // chunked(2) turns five modes [a,b,c,d,e] into [[a,b],[c,d],[e]]. The last row then holds
        // one card, which Arrangement.Center centers in the row. An empty usermodeList yields no
        // rows, so only the header is shown.
        lazyListScope.items(modePairs) { pairModes ->
            Row(
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Center
            ) {
                // Everything in this block runs once per card. Each handler below captures this
                // card's own item.
                pairModes.forEachIndexed { idx, item ->
                    val selectedMode1: ModeItem? = currentMode.value
                    val processTime: String? = showText.value
                    val statusColor: Color = showColor.value
                    val isEditingFlag: Boolean = isEditing.value
                    val headerActionsDrawable: Int = R.drawable.ic_new_delete
                    // Actions are disabled when the device is unavailable or its status is
                    // EXCEPTION or ENDED. This result is the same for every card, since it depends
                    // only on currentDevice.
                    val disableActions: Boolean =
                        (currentDevice.isUnavailable()
                                || (currentDevice.deviceStatus().value === DeviceStatus.EXCEPTION)
                                || (currentDevice.deviceStatus().value === DeviceStatus.ENDED))
                    val isShowAction: Boolean = isShowTopAction.value
                    // Receives the editing, selection, pre-change and bottom-sheet states, so it
                    // can change which mode is current and what is pending.
                    val onCardClick: Function1<ModeItem?, Unit?> = ModeItemClickHandler(
                        currentDevice,
                        context,
                        item,
                        model,
                        isEditing,
                        isFullParam,
                        preChangeModeId,
                        currentMode,
                        usermodeList,
                        preChangeModeStatus,
                        openBottomSheet,
                    )
                    // Takes a Boolean rather than a ModeItem. It is wired to the card's
                    // edit-drawer change and gets the expand, UI-status, section and switch-value
                    // states.
                    val onEditDrawerChange: Function1<Boolean?, Unit?> =
                        EditModeEnabler(
                            currentDevice,
                            expandedKeys,
                            currentUIStatus,
                            isEditing,
                            sectionList,
                            modeSwitchValue
                        )
                    // Gets activity and coroutineScope along with the confirm-dialog, appointment
                    // and top-action flags.
                    val onPrimaryActionClick: Function1<ModeItem?, Unit?> =
                        ModeItemClickHandler2(
                            currentDevice,
                            item,
                            activity,
                            coroutineScope,
                            context,
                            currentMode,
                            modeSwitchValue,
                            isShowConfirmDialog,
                            currentUIStatus,
                            isShowAppoint,
                            model,
                            isShowTopAction
                        )
                    // Receives idx, this card's position within its pair, together with the lists
                    // it may change.
                    val onSecondaryActionClick: Function1<ModeItem?, Unit?> =
                        RemoveModeHandler(
                            context,
                            idx,
                            coroutineScope,
                            usermodeList,
                            sectionList,
                            model,
                            activity
                        )
                    // Holds only the coroutine scope, the activity and the isShowAppoint flag.
                    val onEditActionClick: Function1<ModeItem?, Unit?> = AppointClickHandler(
                        coroutineScope,
                        activity,
                        isShowAppoint
                    )
                    // remember keyed on the state object keeps the same lambda across
                    // recompositions. A new lambda is made only when a different MutableState is
                    // passed in. The lambda sets isShowConfirmDialog to true.
                    val onTopActionClick: () -> Unit =
                        remember(isShowConfirmDialog) {
                            { isShowConfirmDialog.value = true }
                        }
                    // The arguments are positional, so their order must match ModeItemCard's
                    // parameter list.
                    ModeItemCard(
                        currentDevice,
                        item,
                        processTime,
                        statusColor,
                        isEditingFlag,
                        headerActionsDrawable,
                        isShowAction,
                        disableActions,
                        false,
                        selectedMode1,
                        onCardClick,
                        onEditDrawerChange,
                        onPrimaryActionClick,
                        onSecondaryActionClick,
                        onEditActionClick,
                        onTopActionClick,
                    )
                    // Added after every card, including the last one in a row, so each row ends
                    // with 16 dp of trailing space.
                    Spacer(
                        modifier = Modifier.width(16.dp)
                    )
                }
            }
            // Sits outside the Row, so it adds vertical space below each pair rather than between
            // the cards.
            Spacer(
                modifier = Modifier.height(16.dp)
            )
        }
    }
}
