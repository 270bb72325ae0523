/*
 * Draws the body of the wash mode list screen in this order: a status banner, the device name with
 * supply icons, a horizontal row of functions, a titled two-segment switch, and a fixed-height
 * list of user modes. The screen's shared Compose state comes in through the constructor as
 * MutableState objects. These same objects are handed to ModeRowBuilder, LazyModeListContent and
 * SwitchChangeAction, so a write made by any of them recomposes this content. Shortage banners
 * also depend on per-device flags read from AppSession and on isKnownShowDelegate, which the
 * dismiss callbacks receive.
 */
package com.rallato.app.ui.device.wash

import android.content.Context

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.rallato.app.model.FunctionClone
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.rallato.app.R
import com.rallato.app.component.FaultView
import com.rallato.app.component.SwitchButton
import com.rallato.app.helper.AppSession
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceModeClone
import com.rallato.app.model.DeviceStatus
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.RustColors
import com.rallato.app.ui.theme.ThemeColors2
import com.rallato.app.viewmodel.DeviceViewModel

import kotlinx.coroutines.CoroutineScope

/**
 * Each MutableState parameter is shared state. A write through it is seen by every child builder
 * that was given the same object.
 */
class WashModeItemContent(
    private val currentDevice: DeviceAppVO,
    private val activity: WashModeListActivity,
    private val context: Context,
    private val isKnownShowDelegate: MutableState<Boolean>,
    private val screenWidth: Float,
    private val swtichFunctionListDelegate: MutableState<SnapshotStateList<FunctionClone>>,
    private val coroutineScope: CoroutineScope,
    private val noticeContentDelegate: MutableState<String>,
    private val isShowNoticeDelegate: MutableState<Boolean>,
    private val model: DeviceViewModel,
    private val usermodeListDelegate: MutableState<SnapshotStateList<DeviceModeClone>>,
    private val modelistDataDelegate: MutableState<SnapshotStateList<DeviceModeClone>>,
    private val modePackageDataDelegate: MutableState<Map<String, List<DeviceModeClone>>>,
    private val sectionListDelegate: MutableState<SnapshotStateList<WashModeListActivity.SectionData>>,
    private val modeSwitchValueDelegate: MutableState<Int>,
    private val isSmartSortDelegate: MutableState<Boolean>,
    private val isEditingDelegate: MutableState<Boolean>,
    private val isShowConfirmDialogDelegate: MutableState<Boolean>,
    private val currentModeDelegate: MutableState<DeviceModeClone>,
    private val showTextDelegate: MutableState<String>,
    private val showColorDelegate: MutableState<Color>,
    private val isShowTopActionDelegate: MutableState<Boolean>,
    private val isFullParamDelegate: MutableState<Boolean>,
    private val preChangeModeIdDelegate: MutableState<String>,
    private val preChangeModeStatusDelegate: MutableState<Boolean>,
    private val openBottomSheetDelegate: MutableState<Boolean>,
    private val expandedKeys: MutableState<SnapshotStateList<String>>,
    private val currentUIStatusDelegate: MutableState<Int>,
    private val isShowAppointDelegate: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        Box(modifier = Modifier.fillMaxWidth()) {
            val state = currentDevice
            // The branches are exclusive and checked in order, so a fault hides every shortage
            // banner. Without a "##" serviceTag[1] is empty; "E1##12"
            // gives code "12-E1" and content "12".
            if (state.serviceTag.isNotEmpty() && state.workState.value == DeviceStatus.EXCEPTION) {
                // Appending an empty string keeps index 1 valid when split returns a single piece.
                // The whole list, including that extra element, is passed to OpenFaultReminder.
                val serviceTag = state.serviceTag.split("##") + ""
                val errorCode = serviceTag[1] + "-" + serviceTag[0]
                val errorContent = serviceTag[1]
                FaultView(
                    errorCode, errorContent, "查看详情",
                    icon = R.drawable.ic_fault,
                    onClick = { WashModeListActivity.OpenFaultReminder(activity, context, state, serviceTag)("") },
                    modifier = Modifier.padding(top = 20.dp)
                )
            } else if (state.addressState.value.isNotEmpty() && AppSession.INSTANTCE.getWasharLackCD(activity.deviceId)) {
                // When isKnownShowDelegate is false, this branch is still the one chosen but draws
                // nothing. A steam or softener banner is therefore not shown in its place.
                if (WashModeListActivity.getStateBoolDialogDelegate(isKnownShowDelegate)) {
                    val name = state.addressState.value
                    FaultView(
                        name, "", "我知道了",
                        icon = R.drawable.ic_washwater,
                        onClick = { WashModeListActivity.DismissWasharLack(activity, isKnownShowDelegate)("") },
                        modifier = Modifier.padding(top = 20.dp)
                    )
                }
            } else if (state.dataVersion.isNotEmpty() && AppSession.INSTANTCE.getSteamLackCD(activity.deviceId)) {
                if (WashModeListActivity.getStateBoolDialogDelegate(isKnownShowDelegate)) {
                    val steamLiquidStatus = state.dataVersion
                    FaultView(
                        steamLiquidStatus, "", "我知道了",
                        icon = R.drawable.ic_steam,
                        onClick = { WashModeListActivity.DismissSteamLack(activity, isKnownShowDelegate)("") },
                        modifier = Modifier.padding(top = 40.dp)
                    )
                }
            } else if (state.deviceLocation.isNotEmpty() && AppSession.INSTANTCE.getSofterLackCD(activity.deviceId)) {
                if (WashModeListActivity.getStateBoolDialogDelegate(isKnownShowDelegate)) {
                    val addressState = state.deviceLocation
                    FaultView(
                        addressState, "", "我知道了",
                        icon = R.drawable.ic_washwater,
                        onClick = { SoftLackCallback(activity, isKnownShowDelegate)("") },
                        modifier = Modifier.padding(top = 20.dp)
                    )
                }
            }
        }
        Spacer(Modifier.height(40.dp))
        Row(modifier = Modifier.padding(start = 24.dp, end = 20.dp)) {
            // The name's width is capped at screenWidth minus 100, read as dp. For example, a
            // width of 360 gives at most 260dp before the single line is ellipsized, which leaves
            // room for the icons.
            Text(
                text = currentDevice.nickName,
                modifier = Modifier.widthIn(min = 0.dp, max = (screenWidth - 100.dp.value).dp),
                fontSize = 36.sp,
                fontWeight = FontWeight.Light,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            // The weighted spacer takes all leftover width, pushing the supply icons to the row's
            // end.
            Spacer(Modifier.weight(1f))
            // addressState and deviceLocation share one icon, so at most one is drawn even if both are
            // set; the steam icon below is independent.
            if (currentDevice.addressState.value.isNotEmpty()) {
                Image(
                    painter = painterResource(R.drawable.ic_soft),
                    contentDescription = null,
                    modifier = Modifier.size(16.dp).align(Alignment.CenterVertically)
                )
            } else if (currentDevice.deviceLocation.isNotEmpty()) {
                Image(
                    painter = painterResource(R.drawable.ic_soft),
                    contentDescription = null,
                    modifier = Modifier.size(16.dp).align(Alignment.CenterVertically)
                )
            }
            if (currentDevice.dataVersion.isNotEmpty()) {
                // This logs dataVersion on every composition of this row while the value is
                // non-empty.
                LogHelper.loge("ui ========= currentDevice.softenerLiquidStatus ==== " + currentDevice.dataVersion)
                Image(
                    painter = painterResource(R.drawable.ic_steam),
                    contentDescription = null,
                    modifier = Modifier.size(16.dp).align(Alignment.CenterVertically)
                )
            }
        }
        Spacer(Modifier.height(20.dp))
        // A new ModeRowBuilder is created on each recomposition. Its lambda receives the function
        // list and both mode lists, so edits it makes to them show up in the list further down.
        LazyRow(
            content = ModeRowBuilder(swtichFunctionListDelegate, context, currentDevice, activity, coroutineScope, noticeContentDelegate, isShowNoticeDelegate, model, usermodeListDelegate, modelistDataDelegate, modePackageDataDelegate, sectionListDelegate)
        )
        Spacer(Modifier.height(40.dp))
        Row(modifier = Modifier.padding(start = 24.dp, end = 20.dp)) {
            // The first title appears only while editing with a switch index other than 0. Every
            // other combination, including the non-editing state, shows the second title.
            val title = if (WashModeListActivity.getStateBoolModeDelegate(isEditingDelegate) && WashModeListActivity.getStateIntAlt(modeSwitchValueDelegate) != 0) {
                "推荐程序"
            } else {
                "常用程序"
            }
            Text(
                text = title,
                modifier = Modifier.align(Alignment.CenterVertically),
                color = RustColors.toColor(JIColor.BlackDesc60()),
                fontSize = 16.sp
            )
            Spacer(Modifier.weight(1f))
            // The selected-segment text turns green only when the device is running and also in
            // the INRESERVATION state. Otherwise it is white.
            val currentTextColor = (if (currentDevice.running && currentDevice.workState.value == DeviceStatus.INRESERVATION) {
                ThemeColors2.GreenC7E2D7
            } else {
                ThemeColors2.White
            }).color
            val color = ThemeColors2.BlackP5.color
            // The highlighted segment is read straight from modeSwitchValueDelegate.
            // EnterEditModeCallback sets this value to 0 or 1 when editing starts.
            val fillPreset = WashModeListActivity.getStateIntAlt(modeSwitchValueDelegate)
            // The switch is interactive only while the device's work state is UNUSED.
            val isAviable = currentDevice.workState.value == DeviceStatus.UNUSED
            // One switch serves two purposes. While editing, its labels choose the sort mode;
            // otherwise they choose the wash timing. The selected index is the same state in both
            // cases.
            val sectionList = if (WashModeListActivity.getStateBoolModeDelegate(isEditingDelegate)) {
                listOf("手动排序", "智能排序")
            } else {
                listOf("即时洗", "预约洗")
            }
            // Keying remember on both state objects keeps the same SwitchChangeAction across
            // recompositions. A new one is built only if either object is replaced.
            val icon = remember(modeSwitchValueDelegate, isSmartSortDelegate) {
                SwitchChangeAction(modeSwitchValueDelegate, isSmartSortDelegate)
            }
            SwitchButton(
                144, 40, 3.dp, currentTextColor, false, color, 12.sp, FontWeight.W500, isAviable, fillPreset,
                sectionList, icon
            )
        }
        Spacer(Modifier.height(14.dp))
        // sectionCount holds the size of the user mode list. With 5 modes, that gives 5/2+1 = 3
        // rows, so 3×110+30 = 360dp. With 4 modes, it gives 2 rows and 250dp, and an empty list
        // leaves 30dp. This fixed value gives the inner LazyColumn a bounded height instead of
        // letting it measure its own content.
        val sectionCount = WashModeListActivity.getStateStorageBackupDelegate(usermodeListDelegate).size
        // Two modes per row, 110dp per row plus 30dp extra
        LazyColumn(
            modifier = Modifier.padding(horizontal = 20.dp).height(
                ((if (WashModeListActivity.getStateStorageBackupDelegate(usermodeListDelegate).size % 2 == 0)
                    WashModeListActivity.getStateStorageBackupDelegate(usermodeListDelegate).size / 2
                else sectionCount / 2 + 1) * 110 + 30).dp
            ),
            content = LazyModeListContent(usermodeListDelegate, currentDevice, isShowConfirmDialogDelegate, currentModeDelegate, showTextDelegate, showColorDelegate, isEditingDelegate, isSmartSortDelegate, isShowTopActionDelegate, context, model, isFullParamDelegate, preChangeModeIdDelegate, preChangeModeStatusDelegate, openBottomSheetDelegate, expandedKeys, currentUIStatusDelegate, modeSwitchValueDelegate, sectionListDelegate, activity, coroutineScope, isShowAppointDelegate)
        )
        Spacer(Modifier.height(6.dp))
    }
}
