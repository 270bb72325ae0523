/*
 * Builds the content for one pager page from AppHelper.deviceList[pageIndex], either the
 * add-device view or a DeviceStatusContent card. It reads each display value from the device's
 * state holders and derives the title, tip and time texts from them. Callbacks are wrapped in
 * action objects that share the pager state, view model, coroutine scope and mutable states passed
 * in. In mock data mode it writes the device's tipState during composition, before reading it.
 */
package com.rallato.app.ui.main

import android.content.Context
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.rallato.app.component.DeviceStatusContent
import com.rallato.app.helper.AppHelper
import com.rallato.app.model.DataSource
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceStatus
import com.rallato.app.model.DeviceType
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * Content for one pager page: the card of the device at pageIndex.
 */
@Composable
fun PagerPageContent(
    pageIndex: Int,
    notGrantedPermissions: List<String>,
    openBottomSheet: MutableState<Boolean>,
    pagerState: PagerState,
    model: DeviceViewModel,
    context: Context,
    coroutineScope: CoroutineScope,
    showAppLower: MutableState<Boolean>,
    currentDevice: MutableState<DeviceAppVO>,
    currentModeName: MutableState<String>,
    deviceSerialId: String
) {
    // With a single list entry the pager shows only the add-device page, never a device page.
    if (AppHelper.deviceList.size == 1) {
        emptyView(notGrantedPermissions)
        return
    }
    // pageIndex must be a valid index into deviceList; this function does no bounds check.
    val deviceAppVO = AppHelper.deviceList[pageIndex]
    // In mock mode, each composition overwrites tipState with the current mode's programDesc.
    if (AppHelper.dataSorce == DataSource.MOCK) {
        val stateValue = deviceAppVO.tipState
        val modeValue = deviceAppVO.currentMode
        stateValue.value = modeValue.programDesc
    }
    // An empty nickname skips the device page and shows the add-device page instead.
    if (deviceAppVO.nickName.length > 0) {
        val deviceNickName = deviceAppVO.nickName
        // Ovens use subtitleState only while WORKING and hintState otherwise; every other device
        // type always uses hintState.
        val state = run {
            if (deviceAppVO.deviceType == DeviceType.OVEN) {
                if (deviceAppVO.workState.value != DeviceStatus.WORKING) {
                    deviceAppVO.hintState
                } else {
                    deviceAppVO.subtitleState
                }
            } else {
                deviceAppVO.hintState
            }
        }.value
        val iconRes = deviceAppVO.iconState.value
        // Idle devices show the mode's own tip, otherwise the live tip
        val state1 =
            if (!deviceAppVO.running && deviceAppVO.workState.value != DeviceStatus.ENDED && !deviceAppVO.loadingState.value) {
                // All three conditions must hold. For example, a stopped device whose state is
                // ENDED shows tipState instead.
                deviceAppVO.currentMode.programDesc
            } else {
                deviceAppVO.tipState.value
            }
        val currentMode = deviceAppVO.currentMode.chineseName
        val deviceStatus = deviceAppVO.workState.value
        val isLocked = deviceAppVO.lockedState.value
        // A running dishwasher in INRESERVATION shows progressState; any other running device
        // shows remainTimeState. A stopped device shows counterState unless it is both in
        // EXCEPTION and loading. A counter of 0 gives the "--" placeholder, and a counter of 15
        // gives "15" with the suffix.
        val progressTime =
            if (deviceAppVO.running) {
                if (deviceAppVO.deviceType == DeviceType.DISHWASHER &&
                    deviceAppVO.workState.value == DeviceStatus.INRESERVATION
                ) {
                    deviceAppVO.progressState.value.toString() + "分钟"
                } else {
                    deviceAppVO.remainTimeState.value.toString() + "分钟"
                }
            } else {
                // The condition is false only when the state is EXCEPTION and loading is true;
                // only that case uses remainTimeState.
                if (deviceAppVO.workState.value != DeviceStatus.EXCEPTION ||
                    !deviceAppVO.loadingState.value
                ) {
                    val counterMinutes = deviceAppVO.counterState.value
                    if (counterMinutes != 0) {
                        deviceAppVO.counterState.value.toString() + "分钟"
                    } else {
                        "--分钟"
                    }
                } else {
                    deviceAppVO.remainTimeState.value.toString() + "分钟"
                }
            }
        val isRunning = deviceAppVO.running
        val serviceTag = deviceAppVO.serviceTag
        val isWifiDisconnected = deviceAppVO.enabledState.value
        // These action objects are built anew on every composition, unlike setBottomSheetOpen,
        // which is remembered.
        val openDeviceDetail = OpenDeviceDetailAction(
            pagerState,
            deviceAppVO,
            model,
            pageIndex,
            context,
            coroutineScope,
            showAppLower
        )
        val onDeviceClick = DeviceClickAction(deviceAppVO, coroutineScope, currentDevice, model, currentModeName)
        val openFaultReminder = OpenFaultReminderAction(context, deviceAppVO)
        val onConnect =
            OpenConnectSuccessAction(context, deviceSerialId, deviceAppVO)
        // Remembered per openBottomSheet state
        val setBottomSheetOpen = remember(openBottomSheet) { SetBottomSheetOpenAction(openBottomSheet) }
        // Only openDeviceDetail is wrapped in a new lambda; the other actions are passed as they
        // are.
        DeviceStatusContent(
            deviceAppVO,
            deviceNickName,
            state,
            iconRes,
            deviceStatus,
            isLocked,
            isWifiDisconnected,
            state1,
            progressTime,
            currentMode,
            isRunning,
            serviceTag,
            { openDeviceDetail() },
            onDeviceClick,
            openFaultReminder,
            onConnect,
            setBottomSheetOpen,
        )
    } else {
        // Also reached when deviceList holds more than one entry but this entry's nickname is
        // empty.
        emptyView(notGrantedPermissions)
    }
}
