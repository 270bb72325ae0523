/*
 * Builds the upper part of one item in the wash-mode list: at most one notice card, the device
 * name row with supply-lack icons, a horizontal function row, and a program header with a
 * two-option wheel picker above a fixed-height column of user modes. All state arrives as
 * MutableState holders, which this composable reads to choose what to draw. It passes them on to
 * SwitchFunctionListContent, UserModeListContent and the card actions, which may write back to
 * them. Because the reads happen during composition, a change to any of these states recomposes
 * the parts that read it.
 */
package com.rallato.app.ui.device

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
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.rallato.app.R
import com.rallato.app.component.FaultNoticeCard
import com.rallato.app.component.WheelPicker
import com.rallato.app.helper.AppSession
import com.rallato.app.helper.LogHelper
import com.rallato.app.models.JIColor
import com.rallato.app.model.Device2
import com.rallato.app.model.DeviceStatus
import com.rallato.app.model.ModeItem
import com.rallato.app.ui.theme.AppColors
import com.rallato.app.ui.theme.ThemeColors
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * Every MutableState parameter is owned by the caller and shared with the action objects and
 * content builders below, so writes made there show up here on the next recomposition.
 */
@Composable
fun LazyItemScope.WashModeItemContent(
    currentDevice: Device2,
    activity: WashModeListActivity,
    context: Context,
    isKnownShow: MutableState<Boolean>,
    screenWidth: Dp,
    swtichFunctionList: MutableState<Boolean>,
    coroutineScope: CoroutineScope,
    noticeContent: MutableState<String>,
    isShowNotice: MutableState<Boolean>,
    model: DeviceViewModel,
    usermodeList: MutableState<SnapshotStateList<ModeItem>?>,
    modelistData: MutableState<DeviceViewModel.ModePackageData?>,
    modePackageData: MutableState<DeviceViewModel.ModePackageData?>,
    sectionList: MutableState<List<WashModeListActivity.SectionData>>,
    modeSwitchValue: MutableState<Int>,
    isEditing: MutableState<Boolean>,
    isShowConfirmDialog: MutableState<Boolean>,
    currentMode: MutableState<Int?>,
    showText: MutableState<String>,
    showColor: MutableState<Color>,
    isShowTopAction: MutableState<Boolean>,
    isFullParam: MutableState<Boolean>,
    preChangeModeId: MutableState<String>,
    preChangeModeStatus: MutableState<DeviceStatus>,
    openBottomSheet: MutableState<Boolean>,
    expandedKeys: MutableState<SnapshotStateList<String>>,
    currentUIStatus: MutableState<Int>,
    isShowAppoint: MutableState<Boolean>
) {
    Box(modifier = Modifier.fillMaxWidth()) {
        // Only one notice card is shown, picked in this order: a fault while status is EXCEPTION,
        // then washer lack, then steam lack, then softener lack; each lack branch also needs its
        // AppSession check for this device id to return true.
        if (currentDevice.faultInfo.length > 0 && currentDevice.deviceStatus.value == DeviceStatus.EXCEPTION) {
            // fault info is stored as "<code>##<description>"
            val arr = currentDevice.faultInfo.split("##")
            // arr needs at least two parts, so faultInfo must contain the separator; for "E1##Door
            // open" the title is "Door open-E1" and the body is "Door open".
            val title = arr[1] + "-" + arr[0]
            val s_1: String = arr[1]
            FaultNoticeCard(
                title, s_1, "查看详情", R.drawable.ic_fault,
                FaultReminderAction(activity, context, currentDevice, arr),
                Modifier.padding(top = 20.dp)
            )
        } else if (currentDevice.washerLackStatus.value.length > 0 && AppSession.INSTANTCE
                .getWasharLackCD(activity.getDeviceId())
        ) {
            // Even when a lack branch is chosen, its card stays hidden while isKnownShow is false,
            // and because the branches exclude each other, a lower-priority lack is not shown in
            // its place.
            if (WashModeListActivity.getIsKnownShow(isKnownShow)) {
                val value: String = currentDevice.washerLackStatus.value
                FaultNoticeCard(
                    value, "",
                    "我知道了", R.drawable.ic_washwater,
                    SaveWasharLackAction(activity, isKnownShow),
                    Modifier.padding(top = 20.dp)
                )
            }
        } else if (currentDevice.steamLackStatus.length > 0 && AppSession.INSTANTCE
                .getSteamLackCD(activity.getDeviceId())
        ) {
            if (WashModeListActivity.getIsKnownShow(isKnownShow)) {
                val s_2: String = currentDevice.steamLackStatus
                FaultNoticeCard(
                    s_2, "", "我知道了", R.drawable.ic_steam,
                    SaveSteamLackAction(activity, isKnownShow),
                    Modifier.padding(top = 40.dp)
                )
            }
        } else if (currentDevice.softenerLackStatus.length > 0 && AppSession.INSTANTCE
                .getSofterLackCD(activity.getDeviceId())
        ) {
            if (WashModeListActivity.getIsKnownShow(isKnownShow)) {
                val s_3: String = currentDevice.softenerLackStatus
                FaultNoticeCard(
                    s_3, "", "我知道了", R.drawable.ic_washwater,
                    SaveSofterLackAction(activity, isKnownShow),
                    Modifier.padding(top = 20.dp)
                )
            }
        }
    }
    Spacer(Modifier.height(40.dp))
    Row(
        modifier = Modifier.padding(start = 24.dp, end = 20.dp),
        verticalAlignment = Alignment.Top
    ) {
        // The name is capped at screenWidth minus 100dp and cut with an ellipsis on one line,
        // which leaves room for the icons that the weighted spacer pushes to the right.
        Text(
            text = currentDevice.deviceName,
            modifier = Modifier.widthIn(0.dp, screenWidth - 100.dp),
            fontSize = 36.sp,
            fontWeight = FontWeight.Light,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        Spacer(Modifier.weight(1f))
        // Washer lack and softener lack share the same icon, and it is drawn once even if both are
        // set; the steam icon is checked on its own, so at most two icons appear.
        if (currentDevice.washerLackStatus.value.length > 0) {
            Image(
                painter = painterResource(R.drawable.ic_soft),
                contentDescription = null,
                modifier = Modifier.size(16.dp).align(Alignment.CenterVertically)
            )
        } else if (currentDevice.softenerLackStatus.length > 0) {
            Image(
                painter = painterResource(R.drawable.ic_soft),
                contentDescription = null,
                modifier = Modifier.size(16.dp).align(Alignment.CenterVertically)
            )
        }
        if (currentDevice.steamLackStatus.length > 0) {
            // This runs on every recomposition while steam lack is set, so the log line repeats.
            LogHelper.loge("ui ========= currentDevice.softenerLiquidStatus ==== " + currentDevice.steamLackStatus)
            Image(
                painter = painterResource(R.drawable.ic_steam),
                contentDescription = null,
                modifier = Modifier.size(16.dp).align(Alignment.CenterVertically)
            )
        }
    }
    Spacer(Modifier.height(20.dp))
    // SwitchFunctionListContent builds the function row content from the shared states passed
    // here.
    LazyRow(
        content = SwitchFunctionListContent(
            swtichFunctionList, context, currentDevice, activity, coroutineScope, noticeContent,
            isShowNotice, model, usermodeList, modelistData, modePackageData, sectionList
        )
    )
    Spacer(Modifier.height(40.dp))
    Row(
        modifier = Modifier.padding(start = 24.dp, end = 20.dp),
        verticalAlignment = Alignment.Top
    ) {
        // The second label appears only in editing with a non-zero picker index; outside editing,
        // the first label shows whatever the index is.
        Text(
            text = if (WashModeListActivity.getIsEditing(isEditing) && WashModeListActivity.getModeSwitchValue(modeSwitchValue) != 0) "推荐程序" else "常用程序",
            modifier = Modifier.align(Alignment.CenterVertically),
            color = ThemeColors.getColor(JIColor.BlackDesc60()),
            fontSize = 16.sp
        )
        Spacer(Modifier.weight(1f))
        // The picker index lives in modeSwitchValue, which EnterEditAction also sets from the mode
        // type, so the same index selects between the two editing labels or the two non-editing
        // labels, and a new selection is written straight back. The background turns green only
        // for a reservation while status is INRESERVATION, and the boolean after the font weight
        // is true only when status is UNUSED.
        WheelPicker(
            144,
            40,
            3.dp,
            (if (currentDevice.isReservation && currentDevice.deviceStatus.value == DeviceStatus.INRESERVATION)
                AppColors.GreenC7E2D7 else AppColors.White).color,
            false,
            AppColors.BlackP5.color,
            12.sp,
            FontWeight.W500,
            currentDevice.deviceStatus.value == DeviceStatus.UNUSED,
            WashModeListActivity.getModeSwitchValue(modeSwitchValue),
            if (WashModeListActivity.getIsEditing(isEditing)) listOf("手动排序", "智能排序") else listOf("即时洗", "预约洗"),
            { index: Int -> WashModeListActivity.setModeSwitchValue(modeSwitchValue, index) }
        )
    }
    Spacer(Modifier.height(14.dp))
    // The column gets a fixed height instead of measuring its content, and the row count rounds
    // up: 5 modes give 3 rows and 3 * 110 + 30 = 360dp, 4 modes give 250dp, and an empty list
    // gives 30dp.
    val size = WashModeListActivity.getUsermodeList(usermodeList).size
    // two modes per row, 110dp per row plus 30dp extra
    LazyColumn(
        modifier = Modifier
            .padding(horizontal = 20.dp)
            .height(
                ((if (WashModeListActivity.getUsermodeList(usermodeList).size % 2 == 0)
                    WashModeListActivity.getUsermodeList(usermodeList).size / 2 else size / 2 + 1) * 110 + 30).dp
            ),
        content = UserModeListContent(
            usermodeList, currentDevice, isShowConfirmDialog, currentMode, showText, showColor,
            isEditing, isShowTopAction, context, model, isFullParam, preChangeModeId,
            preChangeModeStatus, openBottomSheet, expandedKeys, currentUIStatus, sectionList,
            modeSwitchValue, activity, coroutineScope, isShowAppoint
        )
    )
    Spacer(Modifier.height(6.dp))
}
