/*
 * Builds the list content of a wash-parameter home sheet in Jetpack Compose as two white rounded
 * cards. The first card shows one DeviceParamItem row for each mode in list1. The second card
 * appears only when silent drying or drying is enabled, and holds a silence switch row, a dry
 * switch row, a drying time row and a drying strength row. All state lives in MutableState holders
 * owned by the caller. The composable reads them while composing and passes them into handler and
 * action objects, which run later on user input. isWorking swaps every switch in the second card
 * for a plain "已开启"/"未开启" text and hides the detail arrows. DryStrengthRow is the strength row
 * that both dry layouts share.
 */
package com.rallato.app.component.washdetail

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.rallato.app.R
import com.rallato.app.component.DeviceParamItem
import com.rallato.app.model.DeviceModeClone
import com.rallato.app.model.UserDeviceModeStatsClone
import com.rallato.app.models.JIColor
import com.rallato.app.models.PickerKV
import com.rallato.app.models.UserDeviceModeStats
import com.rallato.app.ui.theme.RustColors
import com.rallato.app.ui.theme.ThemeColors2
import com.rallato.app.viewmodel.DeviceViewModel

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope

/**
 * 洗程参数首页面板的列表项内容：模式参数卡片，以及静音烘 / 烘干设置卡片。
 *
 * 各 *Delegate 参数为父作用域中的状态对象。
 */
@Composable
fun WashParamHomeSheetItem(
    list1Delegate: MutableState<SnapshotStateList<UserDeviceModeStatsClone>>,
    isWorking: Boolean,
    isShowResetDelegate: MutableState<Boolean>,
    showLableDelegate: MutableState<String>,
    limitMapDelegate: MutableState<MutableMap<String, List<PickerKV>>>,
    dryAgrateLableDelegate: MutableState<String>,
    deviceId: String,
    tempUserStatusList: Ref.ObjectRef<List<UserDeviceModeStatsClone>>,
    coroutineScope: CoroutineScope,
    noticeContentDelegate: MutableState<String>,
    isShowNoticeDelegate: MutableState<Boolean>,
    currentModeDelegate: MutableState<DeviceModeClone>,
    list2Delegate: MutableState<SnapshotStateList<UserDeviceModeStatsClone>>,
    model: DeviceViewModel,
    agrateDefaultIdDelegate: MutableState<String>,
    agrateDefaultValueDelegate: MutableState<Int>,
    agrateDefaultCodeDelegate: MutableState<String>,
    isFirstAgrateDelegate: MutableState<Boolean>,
    aggregateDeviceListDelegate: MutableState<List<UserDeviceModeStats>>,
    isShowAggreteDelegate: MutableState<Boolean>,
    clickList1Delegate: MutableState<Boolean>,
    clickList2Delegate: MutableState<Boolean>,
    currentPickerIndexDelegate: MutableState<Int>,
    list1DefaultValueDelegate: MutableState<Int>,
    aggrateToggleIndexDelegate: MutableState<Int>,
    tempAggrateToggleIndexDelegate: MutableState<Int>,
    selectAgrateKVDelegate: MutableState<PickerKV>,
    tempSelectAgrateKVDelegate: MutableState<PickerKV>,
    limitPickerDataDelegate: MutableState<MutableList<PickerKV>>,
    currentPickerDataDelegate: MutableState<List<PickerKV>?>,
    currentModeParamDescDelegate: MutableState<String>,
    currentModeParamNameDelegate: MutableState<String>,
    isShowPickerDelegate: MutableState<Boolean>,
    isShowSilenceDelegate: MutableState<Boolean>,
    isShowDryDelegate: MutableState<Boolean>,
    autoDayPickerItemListDelegate: MutableState<MutableList<PickerKV>>,
    isShowDryPickerDelegate: MutableState<Boolean>,
    timeDayPickerItemListDelegate: MutableState<MutableList<PickerKV>>,
    isShowDryTimePickerDelegate: MutableState<Boolean>,
    dryShowValueDelegate: MutableState<Long>,
    strengthPickerItemListDelegate: MutableState<MutableList<PickerKV>>,
    dryStrengthValueDelegate: MutableState<Int>,
    isShowDryStrengthPickerDelegate: MutableState<Boolean>,
    silenceSwitchValueDelegate: MutableState<Boolean>,
    isResetDelegate: MutableState<Boolean>,
    silenceIndexDelegate: MutableState<Int>,
    dryIndexDelegate: MutableState<Int>,
    drySwitchValueDelegate: MutableState<Boolean>,
    dryShowLableDelegate: MutableState<String>,
    defaultDryKVDelegate: MutableState<PickerKV>,
    selectDryKVDelegate: MutableState<PickerKV>,
    isShowDrySwitchDelegate: MutableState<Boolean>,
    dryToggleIndexDelegate: MutableState<Int>,
    isShowDryStrengthDelegate: MutableState<Boolean>,
    strenghIndexDelegate: MutableState<Int>,
    dryStrengthLableDelegate: MutableState<String>,
) {
    // This single 16dp value is both the card corner and the card's side padding. The second card
    // and the inset of the value texts reuse it, so changing it here keeps all of them in step.
    val spacing = 16.dp
    // Composes a card listing the modes from list1, then a second card for silent drying and drying
    // settings when either is enabled. The only state written directly here is showLable and each
    // mode's isChecked. Every other change goes through the handler objects built below.
    Column(
        modifier = Modifier
            .clip(RoundedCornerShape(spacing))
            .background(Color.White)
            .padding(horizontal = spacing)
    ) {
        // Walks list1 in order. The index drives the divider rule below and is also handed to
        // WashItemClickHandler.
        readSnapshotRef(list1Delegate).forEachIndexed { index, mode ->
            val isOptioonActivity = mode.type == "alternative"
            // Three type strings drive each row. "alternative" makes the row a switch and lets the
            // loop below set isCheked. "aggregation" skips the label loop, shows dryAgrateLable
            // and decides isHaveDetail from the aggregate list. Any other type is a plain value
            // row.
            val isAggreate = mode.type == "aggregation"
            // Only non-aggregation modes recompute the shared showLable value. When isShowReset is
            // false, each option is compared against mode.defaultValue; when it is true, against
            // mode.value. Every match overwrites showLable, so if two options carry the same value,
            // the later one in optionalValueList wins.
            if (!isAggreate) {
                for (kv in mode.optionalValueList) {
                    if (!readFlag7(isShowResetDelegate)) {
                        if (mode.defaultValue == kv.value) {
                            writeStringRef(showLableDelegate, kv.label.toString())
                            if (isOptioonActivity) {
                                // isCheked becomes true only when the matching option's value,
                                // converted with toInt(), equals 1. An option of 1 gives a checked
                                // switch and 0 gives an unchecked one. A mode with no matching
                                // option keeps whatever isCheked it already had.
                                mode.isCheked.value = kv.value.toInt() == 1
                            }
                        }
                    } else {
                        // The reset branch compares against mode.value, the current setting. The
                        // branch above compares against mode.defaultValue.
                        if (mode.value == kv.value) {
                            writeStringRef(showLableDelegate, kv.label.toString())
                            if (isOptioonActivity) {
                                mode.isCheked.value = kv.value.toInt() == 1
                            }
                        }
                    }
                }
            }
            // A mode is hidden only when limitMap has an entry for its code and that entry is null
            // or empty. An empty limitMap shows every mode. For example, with limitMap {"temp":
            // []}, the mode coded "temp" is skipped, and a mode whose code is absent from the map
            // is drawn.
            val isShowItem =
                if (limitMapDelegate.value.isNotEmpty() && limitMapDelegate.value.containsKey(mode.code)) {
                    (limitMapDelegate.value[mode.code]?.size ?: 0) > 0
                } else {
                    true
                }
            // Hidden modes draw neither a row nor a divider, but the loop has already written
            // showLable and isCheked for them above.
            if (isShowItem) {
                // getLabel8 reads showLable after this mode's own loop has run. A non-aggregation
                // row therefore shows the most recent label written during this pass. An
                // aggregation row shows dryAgrateLable instead.
                val deviceModeValue = if (isAggreate) readStringRef3(dryAgrateLableDelegate) else getLabel8(showLableDelegate)
                // isHaveDetail is false for every row while the device is working. Otherwise it
                // asks whether there is more than one thing to choose.
                val isHaveDetail =
                    if (!isWorking) {
                        if (mode.type != "aggregation") {
                            // A limitMap entry takes priority over the mode's own option list. A
                            // limit list with one entry gives no detail even when
                            // optionalValueList holds five options. A limit list with two entries
                            // gives detail whatever optionalValueList holds.
                            if (limitMapDelegate.value.containsKey(mode.code)) {
                                (limitMapDelegate.value[mode.code]?.size ?: 0) > 1
                            } else {
                                // With no limit entry, two or more options are needed. Example: a
                                // mode with options [0, 1] has detail, and one with only [1] does
                                // not.
                                mode.optionalValueList.size > 1
                            }
                        } else {
                            // An aggregation mode has detail as soon as
                            // aggregateDeviceModeStatsList.get() returns at least one entry.
                            mode.aggregateDeviceModeStatsList.get().isNotEmpty()
                        }
                    } else {
                        false
                    }
                // Each composition builds new handler objects and hands them this mode and the
                // shared states. isSwtich repeats the "alternative" test. isShowNotice is true for
                // any non-empty warmReminder. checked reads isCheked, which the loop above may
                // just have set.
                DeviceParamItem(
                    mode.name,
                    deviceModeValue,
                    isHaveDetail,
                    isSwtich = mode.type == "alternative",
                    isAggreagtion = isAggreate,
                    isShowNotice = mode.warmReminder.length > 0,
                    checked = mode.isCheked.value,
                    isWorking = isWorking,
                    onCheckedChange = ModeToggleHandler(
                        mode, deviceId, tempUserStatusList, coroutineScope, noticeContentDelegate, isShowNoticeDelegate,
                        currentModeDelegate, list1Delegate, list2Delegate, isShowResetDelegate, model,
                        agrateDefaultIdDelegate, agrateDefaultValueDelegate, agrateDefaultCodeDelegate,
                    ),
                    onNoticeClick = NoticeShowHandler(mode, noticeContentDelegate, isShowNoticeDelegate),
                    onItemClick = WashItemClickHandler(
                        isAggreate, mode, index, isFirstAgrateDelegate, aggregateDeviceListDelegate, isShowAggreteDelegate,
                        clickList1Delegate, clickList2Delegate, currentPickerIndexDelegate, agrateDefaultValueDelegate,
                        list1DefaultValueDelegate, isShowResetDelegate, aggrateToggleIndexDelegate, tempAggrateToggleIndexDelegate,
                        selectAgrateKVDelegate, tempSelectAgrateKVDelegate, limitPickerDataDelegate, limitMapDelegate,
                        currentPickerDataDelegate, currentModeParamDescDelegate, currentModeParamNameDelegate, isShowPickerDelegate,
                    ),
                )
                // A divider follows each drawn row whose index is not the last in list1. With
                // three modes, dividers follow indexes 0 and 1, and a list of one mode draws none.
                if (readSnapshotRef(list1Delegate).size > 1 &&
                    index < readSnapshotRef(list1Delegate).size - 1
                ) {
                    // The 1dp divider colour comes from JIColor.BlackBack5 through
                    // RustColors.toComposeColor. Every divider in this file uses the same call.
                    Divider(Modifier.fillMaxWidth(), RustColors.toComposeColor(JIColor.BlackBack5()), 1.dp)
                }
            }
        }
    }
    // The 20dp spacer separates the two cards rather than sitting inside the first.
    Spacer(Modifier.height(20.dp))
    // Silence and dry visibility are read separately here and again inside the card, so each row
    // checks its own flag. The card itself is skipped only when both are false.
    if (readBooleanRef(isShowSilenceDelegate) || readBooleanRef4(isShowDryDelegate)) {
        Column(
            modifier = Modifier
                .clip(RoundedCornerShape(spacing))
                .background(Color.White)
                .padding(horizontal = spacing)
        ) {
            // The silence row uses a fixed 72dp height, written here separately from rowHeight.
            // Changing one does not change the other.
            if (readBooleanRef(isShowSilenceDelegate)) {
                // The row fills the width. The title takes all free space through weight(1f),
                // which pushes the value text or switch to the right edge.
                Row(Modifier.fillMaxWidth().height(72.dp)) {
                    Text("静音烘", Modifier.weight(1f).align(Alignment.CenterVertically), color = Color.Black, fontSize = 15.sp)
                    // While isWorking is true, the row shows "已开启" or "未开启" from
                    // silenceSwitchValue instead of a switch, so no SilenceDrySwitchHandler is
                    // attached.
                    if (isWorking) {
                        // A read-only text replaces the switch while working, so
                        // silenceSwitchValue is shown but cannot be toggled from this row.
                        Text(
                            if (readBooleanRef2(silenceSwitchValueDelegate)) "已开启" else "未开启",
                            Modifier.align(Alignment.CenterVertically), color = Color.Black, fontSize = 15.sp
                        )
                    } else {
                        // The Compose Switch only displays the value it is given. Its position
                        // changes only after SilenceDrySwitchHandler, or some other code, writes a
                        // new silenceSwitchValue and the card recomposes.
                        Switch(
                            readBooleanRef2(silenceSwitchValueDelegate),
                            SilenceDrySwitchHandler(
                                coroutineScope, isResetDelegate, currentModeDelegate, silenceIndexDelegate, dryIndexDelegate,
                                silenceSwitchValueDelegate, list2Delegate, drySwitchValueDelegate, autoDayPickerItemListDelegate,
                                dryShowLableDelegate, defaultDryKVDelegate, selectDryKVDelegate, list1Delegate, isShowDryDelegate,
                                tempUserStatusList, model, deviceId, isShowResetDelegate,
                            ),
                            Modifier.padding(start = 8.dp).align(Alignment.CenterVertically)
                        )
                    }
                }
            }
            // Two layouts follow. When isShowDrySwitch is true, an on/off dry row gates the time
            // and strength rows. Otherwise the time row is always shown and no switch is drawn.
            if (readBooleanRef4(isShowDryDelegate)) {
                // 72dp is the height of the dry row, and the time and strength rows reuse it.
                val rowHeight = 72.dp
                if (readBooleanRef3(isShowDrySwitchDelegate)) {
                    // The divider above the dry row is drawn only when a silence row sits above
                    // it, so the card never starts with a line.
                    if (readBooleanRef(isShowSilenceDelegate)) {
                        Divider(Modifier.fillMaxWidth(), RustColors.toComposeColor(JIColor.BlackBack5()), 1.dp)
                    }
                    // The inner Column stacks the dry row, the time row and the strength row, with
                    // dividers between them.
                    Column(Modifier.fillMaxWidth()) {
                        Row(Modifier.fillMaxWidth().height(rowHeight)) {
                            Text("烘干", Modifier.weight(1f).align(Alignment.CenterVertically), color = Color.Black, fontSize = 15.sp)
                            // Same rule as the silence row: a read-only "已开启"/"未开启" text from
                            // drySwitchValue while working, and a switch otherwise.
                            if (isWorking) {
                                Text(
                                    if (readBooleanRef5(drySwitchValueDelegate)) "已开启" else "未开启",
                                    Modifier.align(Alignment.CenterVertically), color = Color.Black, fontSize = 15.sp
                                )
                            } else {
                                // DryModeApplyLambda receives the dry, time and strength picker
                                // lists together with the label, value and index states. The
                                // switch shows drySwitchValue and moves only when that state is
                                // written.
                                Switch(
                                    readBooleanRef5(drySwitchValueDelegate),
                                    DryModeApplyLambda(
                                        tempUserStatusList, coroutineScope, isResetDelegate, autoDayPickerItemListDelegate,
                                        dryShowLableDelegate, dryShowValueDelegate, timeDayPickerItemListDelegate,
                                        drySwitchValueDelegate, currentModeDelegate, dryIndexDelegate, isShowDryStrengthDelegate,
                                        strenghIndexDelegate, list2Delegate, strengthPickerItemListDelegate, list1Delegate,
                                        isShowResetDelegate, model, deviceId,
                                    ),
                                    Modifier.padding(start = 8.dp).align(Alignment.CenterVertically)
                                )
                            }
                        }
                        // The time and strength rows exist only while drySwitchValue is true.
                        // Turning drying off removes both rows and the divider under the dry row.
                        if (readBooleanRef5(drySwitchValueDelegate)) {
                            Divider(Modifier.fillMaxWidth(), RustColors.toComposeColor(JIColor.BlackBack5()), 1.dp)
                            // The click action is rebuilt when any of these keys changes.
                            // Otherwise the remembered DryPickerOpenAction keeps the states it
                            // captured.
                            val timeClick = remember(
                                isWorking, drySwitchValueDelegate, autoDayPickerItemListDelegate, isShowDryPickerDelegate,
                                selectDryKVDelegate, dryShowLableDelegate, dryShowValueDelegate, dryToggleIndexDelegate,
                                timeDayPickerItemListDelegate, list1DefaultValueDelegate, currentPickerDataDelegate,
                                isShowDryTimePickerDelegate,
                            ) {
                                // The remember block runs only on first composition and when a key
                                // changes. Between those times the same DryPickerOpenAction
                                // instance is reused as the row's onClick.
                                DryPickerOpenAction(
                                    isWorking, drySwitchValueDelegate, autoDayPickerItemListDelegate, isShowDryPickerDelegate,
                                    dryShowLableDelegate, dryShowValueDelegate, selectDryKVDelegate, dryToggleIndexDelegate,
                                    timeDayPickerItemListDelegate, list1DefaultValueDelegate, currentPickerDataDelegate,
                                    isShowDryTimePickerDelegate,
                                )
                            }
                            // indication = null removes the press ripple, and the remembered
                            // MutableInteractionSource keeps one source across recompositions. The
                            // row still takes clicks while working. Whether anything opens is left
                            // to the action, which receives isWorking.
                            Row(
                                Modifier.fillMaxWidth().height(rowHeight).clickable(
                                    interactionSource = remember { MutableInteractionSource() },
                                    indication = null,
                                    onClick = timeClick,
                                )
                            ) {
                                // The title takes weight(1f), so the value text and arrow sit at
                                // the row's right edge.
                                Text("烘干时间", Modifier.weight(1f).align(Alignment.CenterVertically), color = Color.Black, fontSize = 15.sp)
                                if (readBooleanRef5(drySwitchValueDelegate)) {
                                    Text(
                                        readStringRef2(dryShowLableDelegate),
                                        Modifier.padding(vertical = spacing).align(Alignment.CenterVertically),
                                        color = ThemeColors2.BlackP60.toColor(), fontSize = 15.sp
                                    )
                                }
                                // The arrow and its 4dp spacer show only when not working and
                                // there is something to choose: more than one time entry, or at
                                // least one auto entry. Example: one time entry with an empty auto
                                // list hides the arrow; one time entry with one auto entry shows
                                // it.
                                if ((readItemList1(timeDayPickerItemListDelegate).size > 1 ||
                                        readListRef(autoDayPickerItemListDelegate).size > 0) &&
                                    !isWorking
                                ) {
                                    // The 4dp spacer separates the value text from the 18dp arrow
                                    // and is drawn only together with the arrow.
                                    Spacer(Modifier.width(4.dp))
                                    Image(
                                        painterResource(R.drawable.ic_more_right), "",
                                        Modifier.size(18.dp).align(Alignment.CenterVertically)
                                    )
                                }
                            }
                            // The strength row is drawn only when isShowDryStrength is true. In
                            // this layout drying must also be switched on.
                            if (readFlag13(isShowDryStrengthDelegate)) {
                                Divider(Modifier.fillMaxWidth(), RustColors.toComposeColor(JIColor.BlackBack5()), 1.dp)
                                // Changing any of these keys creates a new
                                // DryStrengthPickerOpenAction. Otherwise the earlier instance and
                                // its captured isWorking value stay in use.
                                val strengthClick = remember(
                                    strengthPickerItemListDelegate, isWorking, list1DefaultValueDelegate,
                                    dryStrengthValueDelegate, currentPickerDataDelegate, isShowDryStrengthPickerDelegate,
                                ) {
                                    DryStrengthPickerOpenAction(
                                        isWorking, strengthPickerItemListDelegate, dryStrengthValueDelegate,
                                        list1DefaultValueDelegate, currentPickerDataDelegate, isShowDryStrengthPickerDelegate,
                                    )
                                }
                                // The arrow shows only while not working and when the strength
                                // list has at least two entries. A list of one entry, or an empty
                                // list, shows the row without an arrow.
                                DryStrengthRow(
                                    Modifier.fillMaxWidth().height(rowHeight).clickable(
                                        interactionSource = remember { MutableInteractionSource() },
                                        indication = null,
                                        onClick = strengthClick,
                                    ),
                                    readDryStrengthLabel(dryStrengthLableDelegate),
                                    readItemList3(strengthPickerItemListDelegate).size > 1 && !isWorking,
                                    spacing,
                                )
                            }
                        }
                    }
                } else {
                    // Branch without a dry switch: the time row is always drawn, and its value text
                    // is shown without checking drySwitchValue. Its click action is
                    // DryPickerPrepareAction rather than DryPickerOpenAction. Its keys omit
                    // drySwitchValue, selectDryKV, dryShowLable and dryToggleIndex, so changes to
                    // those alone do not rebuild the action in this branch.
                    val timeClick = remember(
                        isWorking, autoDayPickerItemListDelegate, isShowDryPickerDelegate, timeDayPickerItemListDelegate,
                        currentPickerDataDelegate, isShowDryTimePickerDelegate, list1DefaultValueDelegate, dryShowValueDelegate,
                    ) {
                        // Without a dry switch, the time row's click uses DryPickerPrepareAction,
                        // which gets no drySwitchValue, selectDryKV, dryShowLable or
                        // dryToggleIndex.
                        DryPickerPrepareAction(
                            isWorking, autoDayPickerItemListDelegate, isShowDryPickerDelegate, timeDayPickerItemListDelegate,
                            currentPickerDataDelegate, isShowDryTimePickerDelegate, dryShowValueDelegate, list1DefaultValueDelegate,
                        )
                    }
                    // Same click setup as the switched time row: no ripple, and a remembered
                    // interaction source.
                    Row(
                        Modifier.fillMaxWidth().height(rowHeight).clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            onClick = timeClick,
                        )
                    ) {
                        // Only this layout puts vertical padding of spacing on the title text. The
                        // switched branch's title has none.
                        Text(
                            "烘干时间", Modifier.weight(1f).padding(vertical = spacing).align(Alignment.CenterVertically),
                            color = Color.Black, fontSize = 15.sp
                        )
                        // The value text uses the grey BlackP60 theme colour, like the switched
                        // branch.
                        Text(
                            readStringRef2(dryShowLableDelegate),
                            Modifier.padding(vertical = spacing).align(Alignment.CenterVertically),
                            color = ThemeColors2.BlackP60.toColor(), fontSize = 15.sp
                        )
                        // Same arrow rule as the switched time row. For example, when not working,
                        // two time entries show the arrow even with an empty auto list.
                        if ((readItemList1(timeDayPickerItemListDelegate).size > 1 ||
                                readListRef(autoDayPickerItemListDelegate).size > 0) &&
                            !isWorking
                        ) {
                            Spacer(Modifier.width(4.dp))
                            Image(
                                painterResource(R.drawable.ic_more_right), "",
                                Modifier.size(18.dp).align(Alignment.CenterVertically)
                            )
                        }
                    }
                    // Without a dry switch, the strength row depends only on isShowDryStrength.
                    if (readFlag13(isShowDryStrengthDelegate)) {
                        // This divider separates the time row from the strength row directly above
                        // it.
                        Divider(Modifier.fillMaxWidth(), RustColors.toComposeColor(JIColor.BlackBack5()), 1.dp)
                        // The key order differs from the switched branch, which builds its own
                        // action type.
                        val strengthClick = remember(
                            isWorking, currentPickerDataDelegate, strengthPickerItemListDelegate, list1DefaultValueDelegate,
                            dryStrengthValueDelegate, isShowDryStrengthPickerDelegate,
                        ) {
                            // DryStrengthPickerShowAction gets the same six inputs as the switched
                            // branch's action, in a different argument order.
                            DryStrengthPickerShowAction(
                                isWorking, strengthPickerItemListDelegate, currentPickerDataDelegate,
                                dryStrengthValueDelegate, list1DefaultValueDelegate, isShowDryStrengthPickerDelegate,
                            )
                        }
                        // Same row and arrow rule as in the switched layout, using this branch's
                        // own remembered click action.
                        DryStrengthRow(
                            Modifier.fillMaxWidth().height(rowHeight).clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null,
                                onClick = strengthClick,
                            ),
                            readDryStrengthLabel(dryStrengthLableDelegate),
                            readItemList3(strengthPickerItemListDelegate).size > 1 && !isWorking,
                            spacing,
                        )
                    }
                }
            }
        }
    }
}

/**
 * The "烘干强度" row of both dry branches. The arrow is shown only when not working and the strength
 * list has at least two entries. A single entry gives nothing to choose, so no arrow appears.
 */
@Composable
private fun DryStrengthRow(modifier: Modifier, label: String, isShowArrow: Boolean, spacing: androidx.compose.ui.unit.Dp) {
    // The caller's modifier supplies the full width, the 72dp height and the ripple-free click, so
    // this composable adds only content.
    Row(modifier) {
        Text("烘干强度", Modifier.weight(1f).align(Alignment.CenterVertically), color = Color.Black, fontSize = 15.sp)
        // The label has no CenterVertically alignment. It sits at the Row's default top alignment,
        // pushed down by spacing as vertical padding.
        Text(label, Modifier.padding(vertical = spacing), color = Color.Black, fontSize = 15.sp)
        // No 4dp spacer precedes this arrow, unlike the time rows, so the arrow sits right against
        // the label.
        if (isShowArrow) {
            Image(
                painterResource(R.drawable.ic_more_right), "",
                Modifier.size(18.dp).align(Alignment.CenterVertically)
            )
        }
    }
}
