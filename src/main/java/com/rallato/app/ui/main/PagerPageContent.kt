package com.rallato.app.ui.main

import android.content.Context
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.rallato.app.component.DeviceStatusContent
import com.rallato.app.helper.AppHelper
import com.rallato.app.model.DataSource
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceStatus
import com.rallato.app.model.DeviceType
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * Content for one pager page. Compose calls it with the page index, and the last Int holds the
 * change flags that go to the trace call and to DeviceStatusContent.
 */
@OptIn(ExperimentalFoundationApi::class)
class PagerPageContent(
    private val notGrantedPermissions: List<String>,
    private val onShowDialog: (String) -> Unit,
    private val onShowAppointDialog: (String) -> Unit,
    private val onDialogStatus: (String) -> Unit,
    private val onAppointDialogStatus: (String) -> Unit,
    private val openBottomSheet: MutableState<Boolean>,
    private val dirty: Int,
    private val isParamChanged: MutableState<Boolean>,
    private val isShowLoading: MutableState<Boolean>,
    private val pagerState: PagerState,
    private val model: DeviceViewModel,
    private val context: Context,
    private val coroutineScope: CoroutineScope,
    private val showAppLower: MutableState<Boolean>,
    private val currentDevice: MutableState<DeviceAppVO?>,
    private val currentModeName: MutableState<String>,
    private val deviceSerialId: String,
    private val isMinibarFull: MutableState<Boolean>,
    private val onHeightChange: (Int) -> Unit,
    private val isFullParam: MutableState<Boolean>,
    private val homrScrollEnable: MutableState<Boolean>
) : kotlin.jvm.functions.Function4<PagerScope, Int, Composer, Int, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(pagerScope: PagerScope, pageIndex: Int, composer: Composer, realIndex: Int) {
        // Every trace start needs a matching traceEventEnd on each exit path, including the early
        // return below.
        if (isTraceInProgress()) {
            traceEventStart(1640613512, realIndex, -1, "com.rallato.app.ui.main.HomeFragmentContent.<anonymous>.<anonymous>.<anonymous> (HomeScreen.kt:607)")
        }
        // This group is closed on both paths below. Replaceable groups must balance, or
        // composition fails.
        composer.startReplaceableGroup(1134698932)
        // With a single list entry the pager shows only the permission notice, never a device
        // page.
        if (AppHelper.deviceList.size == 1) {
            val permissionList = notGrantedPermissions
            PermissionNotice(permissionList, composer, 8)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
            composer.endReplaceableGroup()
            return
        }
        composer.endReplaceableGroup()
        // pageIndex must lie within deviceList, or this throws.
        val deviceAppVO = AppHelper.deviceList[pageIndex]
        // In mock mode the tip state is copied from the current mode every time the page composes.
        if (AppHelper.dataSorce == DataSource.MOCK) {
            val stateValue = deviceAppVO.tipState
            val modeValue = deviceAppVO.currentMode
            stateValue.value = modeValue.tip
        }
        // An empty nickname skips the device page and shows the permission notice instead.
        if (deviceAppVO.nickName.length > 0) {
            composer.startReplaceableGroup(1134699380)
            val id = deviceAppVO.deviceId
            val deviceNickName = deviceAppVO.nickName
            val state = run {
                // Ovens show the subtitle while working and the hint otherwise. All other device
                // types always show the hint.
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
                    deviceAppVO.currentMode.tip
                } else {
                    deviceAppVO.tipState.value
                }
            val currentMode = deviceAppVO.currentMode.modeName
            val state2 = deviceAppVO.deviceType
            val deviceStatus = deviceAppVO.workState.value
            val isLocked = deviceAppVO.lockedState.value
            val p = deviceAppVO.currentMode.params
            val commandName = deviceAppVO.commandName
            // Running devices show the remaining minutes (25 gives "25分钟"), except a dishwasher in
            // reservation, which shows progressState. When not running, a counter of 0 renders as
            // "--分钟".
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
            val monitorModeName = deviceAppVO.productName
            val isRunning = deviceAppVO.running
            val isParamChanged = isParamChanged(isParamChanged)
            val isEnabled = deviceAppVO.isEnabled
            val nickNameState = deviceAppVO.addressState.value
            val orderId = deviceAppVO.orderId
            val dataVersion = deviceAppVO.dataVersion
            val tempData = deviceAppVO.tempState.value
            val planName = deviceAppVO.planName
            val filterData = deviceAppVO.filterState.value
            val waterPressureData = deviceAppVO.rangeState.value
            val tariffName = deviceAppVO.tariffName
            val serviceTag = deviceAppVO.serviceTag
            val isVisible = deviceAppVO.isVisible
            val deviceStatus1 = deviceAppVO.workState.value
            val isShowLoading = isLoadingFlag(isShowLoading)
            val nickNameEmpty = deviceAppVO.addressState.value.length > 0
            val shadowVisible = deviceAppVO.orderId.length > 0
            // A tokenState of exactly "close" marks the page disabled.
            val isDisabled = deviceAppVO.tokenState.value == "close"
            val hasDataVersion = deviceAppVO.dataVersion.length > 0
            val isWifiDisconnected = deviceAppVO.enabledState.value
            // A power config with a non-empty id shows the monitor for displayType 1 and the
            // report for 2. Any other value shows neither.
            val showWaterQualityMonitor =
                deviceAppVO.powerConfig.id.length > 0 && deviceAppVO.powerConfig.displayType == 1L
            val showWaterQualityReport =
                deviceAppVO.powerConfig.id.length > 0 && deviceAppVO.powerConfig.displayType == 2L
            val p_1 = deviceAppVO.powerConfig
            // These callbacks are built anew on every composition of the page.
            val setBottomSheetOpen = DevicePageAction(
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
            val pagerPageChangeListener = PagerPageChangeListener(
                deviceAppVO,
                pagerState,
                isMinibarFull,
                onHeightChange,
                isFullParam,
                homrScrollEnable
            )
            val setExceptionState = SetExceptionStateAction(deviceAppVO)
            // Remembered per openBottomSheet state
            val v = composer.changed(openBottomSheet)
            // rememberedValue reads the next slot in the group, so this must keep its position.
            // Composer.Empty means nothing was stored yet.
            var setBottomSheetOpen_1 = composer.rememberedValue()
            if (v || setBottomSheetOpen_1 === Composer.Empty) {
                setBottomSheetOpen_1 = SetBottomSheetOpenAction(openBottomSheet)
                composer.updateRememberedValue(setBottomSheetOpen_1)
            }
            // Arguments are positional. Any reordering, including the trailing flag Ints, must
            // follow DeviceStatusContent's parameter order exactly.
            DeviceStatusContent(
                pageIndex,
                id,
                deviceNickName,
                state,
                iconRes,
                state2,
                deviceStatus,
                p,
                commandName,
                isLocked,
                isWifiDisconnected,
                state1,
                progressTime,
                monitorModeName,
                deviceAppVO,
                isRunning,
                isParamChanged,
                setBottomSheetOpen,
                onDeviceClick,
                openFaultReminder,
                onConnect,
                pagerPageChangeListener,
                setExceptionState,
                deviceStatus1,
                currentMode,
                isEnabled,
                serviceTag,
                isVisible,
                false,
                nickNameState,
                orderId,
                dataVersion,
                tempData,
                tariffName,
                planName,
                filterData,
                waterPressureData,
                isShowLoading,
                shadowVisible,
                nickNameEmpty,
                isDisabled,
                hasDataVersion,
                showWaterQualityMonitor,
                showWaterQualityReport,
                0,
                p_1,
                onShowDialog,
                onShowAppointDialog,
                onDialogStatus,
                onAppointDialogStatus,
                setBottomSheetOpen_1 as (Boolean) -> Unit,
                composer,
                ((realIndex shr 3) and 14) or 16_777_216,
                32768,
                0,
                0,
                (dirty shl 12 and 0x380000) or (dirty shl 12 and 0x1c00000) or (dirty shl 12 and 0xe000000) or (dirty shl 12 and 0x70000000),
                0,
                0x10000000,
                0x2000
            )
            // Closes the group opened for the device branch.
            composer.endReplaceableGroup()
        } else {
            // A separate group key keeps this branch's slots apart from the device branch.
            composer.startReplaceableGroup(1134716270)
            PermissionNotice(notGrantedPermissions, composer, 8)
            composer.endReplaceableGroup()
        }
        // Paired with the trace start at the top for the normal exit.
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
