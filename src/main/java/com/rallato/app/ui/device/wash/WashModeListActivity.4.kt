package com.rallato.app.ui.device.wash

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.focusable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.rallato.app.component.AppointDialogContent
import com.rallato.app.component.ConfirmDialogContent
import com.rallato.app.component.washdetail.WashParamHomeSheet
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceModeClone
import com.rallato.app.model.DeviceStatus
import com.rallato.app.model.DeviceType
import com.rallato.app.ui.device.wash.WashModeListActivity.SectionData
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@RequiresApi(Build.VERSION_CODES.O)
@OptIn(ExperimentalFoundationApi::class, ExperimentalMaterial3Api::class)
@Composable
fun WashModeListActivity.WashModeContentSheet(
    currentDevice: DeviceAppVO,
    currentUIStatus: MutableState<Int>,
    usermodeList: MutableState<MutableList<DeviceModeClone>>,
    modelistData: MutableState<MutableList<DeviceModeClone>>,
    modePackageData: MutableState<List<DeviceModeClone>>,
) {
    val context = LocalContext.current
    val DEVICE_WASHER = DeviceType.WASHER
    val isShowConfirmDialog = remember { mutableStateOf(false) }
    val currentMode: MutableState<DeviceModeClone> = remember {
        mutableStateOf(currentDevice.currentDeviceMode)
    }
    val coroutineScope = rememberCoroutineScope()
    // This is saveable, so an open sheet stays open across configuration changes.
    val openBottomSheet = rememberSaveable { mutableStateOf(false) }
    val sectionList = remember { mutableStateOf<MutableList<SectionData>>(mutableListOf()) }

    // This is reassigned on every composition, so the adapter always refers to the activity's
    // current model.
    modehomeAdapter.deviceViewModel = model

    // When the keyboard is visible, the keyboard bar is shown below the content.
    val imeState = rememberImeState()
    // This is remembered once. Keying pointerInput on Unit keeps the tap detector from restarting
    // on recomposition, and a tap on any item carrying this modifier hides the soft keyboard.
    val imeModifier = remember {
        Modifier
            .focusable()
            .pointerInput(Unit) {
                detectTapGestures(onTap = {
                    SoftKeyboardX.hideSoftInput(this@WashModeContent)
                })
            }
    }

    val sheetState = rememberModalBottomSheetState()

    Column(modifier = Modifier.fillMaxSize()) {
        ModeTitleBar(currentDevice, currentUIStatus)
        Box(modifier = Modifier.weight(1f)) {
            Column(modifier = Modifier.fillMaxSize()) {
                // The collection bar is shown for every status up to DISPLAY_MODE_COLLECTION and
                // slides in and out by half its width from the left.
                AnimatedVisibility(
                    visible = currentUIStatus.value <= Consts.DISPLAY_MODE_COLLECTION,
                    enter = slideInHorizontally { -it / 2 },
                    exit = slideOutHorizontally { -it / 2 }) {
                    ModeCollectionBar(currentDevice, currentUIStatus)
                }
                Box(modifier = Modifier.weight(1f)) {
                    // 模式综合详情
                    if (currentUIStatus.value <= Consts.DISPLAY_MODE_COLLECTION) {
                        // This runs during composition, so every recomposition in the collection
                        // views resets the selection to the device's current mode. A mode picked
                        // in the favourite, type or package views is kept only while one of those
                        // views is shown.
                        currentMode.value = currentDevice.currentDeviceMode
                        LayoutCustomFlow(
                            currentDevice, usermodeList, modelistData, currentMode
                        )
                    }
                    // 我的最爱
                    AnimatedVisibility(
                        visible = currentUIStatus.value == Consts.DISPLAY_MODE_FAVORITE,
                        enter = slideInHorizontally { it },
                        exit = slideOutHorizontally { -it }) {
                        LazyColumn(modifier = Modifier.fillMaxSize()) {
                            item {
                                Spacer(modifier = Modifier.height(10.dp))
                            }
                            items(usermodeList.value) { mode ->
                                Row(
                                    modifier = Modifier
                                        .padding(horizontal = 6.dp, vertical = 3.dp)
                                        .fillMaxWidth(),
                                ) {
                                    ModeItemCommon(
                                        ModeItemCommonParam(
                                            mode,
                                            imeModifier,
                                            onClickCallback = { mode ->
                                                openBottomSheet.value = true
                                                currentMode.value = mode
                                            },
                                        )
                                    )
                                }
                            }
                        }
                    }
                    // 按类型
                    if (currentUIStatus.value == Consts.DISPLAY_MODE_TYPES) {
                        // Washers get their own type layout, and every other device type shares
                        // one.
                        when (currentDevice.deviceType == DEVICE_WASHER) {
                            true -> LayoutWashTypes(
                                currentDevice,
                                modelistData.value,
                                openBottomSheet,
                                currentMode
                            )

                            false -> LayoutOtherTypes(
                                currentDevice,
                                modelistData.value,
                                openBottomSheet,
                                currentMode
                            )
                        }
                    }
                    // 套餐
                    if (currentUIStatus.value == Consts.DISPLAY_MODE_PACKAGE) {
                        // Washer packages come from modePackageData, while other devices build
                        // theirs from sectionList.
                        when (currentDevice.deviceType == DEVICE_WASHER) {
                            true -> LayoutWashPackage(
                                modePackageData.value,
                                openBottomSheet,
                                currentMode
                            )

                            false -> LayoutOtherPackage(
                                currentDevice,
                                sectionList,
                                openBottomSheet,
                                currentMode
                            )
                        }
                    }
                }
                // 操作栏
                ModeControlBar(currentDevice)
            }
        }
        AnimatedVisibility(visible = imeState.value) {
            KeyboardBar(key = currentDevice.key)
        }
    }

    // The flag is cleared only by the hide callbacks below, so the sheet stays in composition
    // until its hide animation has finished.
    if (openBottomSheet.value && sectionList.value.size >= 0) {
        ModalBottomSheet(
            onDismissRequest = {
                coroutineScope.launch { sheetState.hide() }.invokeOnCompletion {
                    if (!sheetState.isVisible) {
                        openBottomSheet.value = false
                    }
                }
            }, sheetState = sheetState
        ) {
            // Sheet content
            Box(modifier = Modifier.navigationBarsPadding()) {
                WashParamHomeSheet(
                    pnc = currentDevice.deviceId,
                    chineseName = currentMode.value.chineseName,
                    mode = currentMode.value,
                    show = openBottomSheet.value,
                    play = currentDevice.running,
                    onStart = {
                        coroutineScope.launch { sheetState.hide() }.invokeOnCompletion {
                            if (!sheetState.isVisible) {
                                openBottomSheet.value = false
                            }
                        }
                    },
                    onClose = {
                        coroutineScope.launch { sheetState.hide() }.invokeOnCompletion {
                            if (!sheetState.isVisible) {
                                openBottomSheet.value = false
                            }
                        }
                    },
                )
            }
        }
    }

    // Confirming hands the full screen state to ModeSelectCallback. Dismissing only hides the
    // dialog.
    if (isShowConfirmDialog.value) {
        ConfirmDialogContent(
            strStatus = currentMode.value.chineseName,
            pnc = deviceId,
            isCancelable = currentDevice.running,
            onStart = ModeSelectCallback(
                coroutineScope = coroutineScope,
                device = currentDevice,
                activity = this@WashModeContent,
                model = model,
                context = context,
                currentUIStatus = currentUIStatus,
                usermodeList = usermodeList,
                modelistData = modelistData,
                modePackageData = modePackageData,
                sectionList = sectionList,
                modeEntity = currentMode,
                isShowConfirmDialog = isShowConfirmDialog
            ),
            onDismissRequest = {
                isShowConfirmDialog.value = false
            },
        )
    }
}

/**
 * Appends one section per call, in call order, and keeps any existing entries. A repeated key adds
 * a second section with the same header. The list is changed in place and the state keeps the same
 * list object, so this call alone does not notify readers of the state.
 */
class SectionGroupAccumulator(private val sectionList: MutableState<MutableList<SectionData>>) :
    (String, List<DeviceModeClone>) -> Unit {
    override fun invoke(key: String, value: List<DeviceModeClone>) {
        // The items are copied, so later changes to the caller's list do not reach the section.
        sectionList.value.add(
            SectionData(
                header = key, items = value.toMutableList()
            )
        )
    }
}

/**
 * Orders sections by the package sort of their first item, ascending. Every section needs at least
 * one item, because an empty one throws on items[0].
 */
class SectionPriceComparator : Comparator<SectionData> {
    override fun compare(o1: SectionData, o2: SectionData): Int {
        // A missing sort counts as 99, so sections without one come after any section whose sort
        // is below 99.
        val weight01: Long = if (o1.items[0].modePackageSort.isPresent) {
            o1.items[0].modePackageSort.get()
        } else {
            99
        }
        val weight02: Long = if (o2.items[0].modePackageSort.isPresent) {
            o2.items[0].modePackageSort.get()
        } else {
            99
        }

        return compareValues(weight01, weight02)
    }
}

/**
 * Builds the same confirm dialog that WashModeContent builds inline, with the activity passed
 * explicitly.
 */
class ModeContentBody(
    private val activity: WashModeListActivity,
    private val currentDevice: DeviceAppVO,
    private val isShowConfirmDialog: MutableState<Boolean>,
    private val currentMode: MutableState<DeviceModeClone>,
    private val coroutineScope: CoroutineScope,
    private val model: DeviceViewModel,
    private val context: Context,
    private val currentUIStatus: MutableState<Int>,
    private val usermodeList: MutableState<MutableList<DeviceModeClone>>,
    private val modelistData: MutableState<MutableList<DeviceModeClone>>,
    private val modePackageData: MutableState<List<DeviceModeClone>>,
    private val sectionList: MutableState<MutableList<SectionData>>,
) : @Composable () -> Unit {
    @RequiresApi(Build.VERSION_CODES.O) @SuppressLint("RememberReturnType")
    @Composable
    override fun invoke() {
        ConfirmDialogContent(
            strStatus = currentMode.value.chineseName,
            pnc = activity.deviceId,
            isCancelable = currentDevice.running,
            onStart = ModeSelectCallback(
                coroutineScope = coroutineScope,
                device = currentDevice,
                activity = activity,
                model = model,
                context = context,
                currentUIStatus = currentUIStatus,
                usermodeList = usermodeList,
                modelistData = modelistData,
                modePackageData = modePackageData,
                sectionList = sectionList,
                modeEntity = currentMode,
                isShowConfirmDialog = isShowConfirmDialog
            ),
            onDismissRequest = {
                isShowConfirmDialog.value = false
            },
        )
    }
}

/**
 * Builds the same parameter sheet content that WashModeContent builds inline, with the same
 * hide-then-clear rule for start and close.
 */
@OptIn(ExperimentalMaterial3Api::class)
class SheetContent(
    private val currentDevice: DeviceAppVO,
    private val currentMode: MutableState<DeviceModeClone>,
    private val openBottomSheet: MutableState<Boolean>,
    private val coroutineScope: CoroutineScope,
    private val sheetState: SheetState,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        WashParamHomeSheet(
            pnc = currentDevice.deviceId,
            chineseName = currentMode.value.chineseName,
            mode = currentMode.value,
            show = openBottomSheet.value,
            play = currentDevice.running,
            onStart = {
                coroutineScope.launch { sheetState.hide() }.invokeOnCompletion {
                    if (!sheetState.isVisible) {
                        openBottomSheet.value = false
                    }
                }
            },
            onClose = {
                coroutineScope.launch { sheetState.hide() }.invokeOnCompletion {
                    if (!sheetState.isVisible) {
                        openBottomSheet.value = false
                    }
                }
            },
        )
    }
}

/* 预约 */
class AppointContent(
    private val currentDevice: DeviceAppVO,
    private val isShowAppoint: MutableState<Boolean>,
    private val currentUIStatus: MutableState<Int>,
    private val currentMode: MutableState<DeviceModeClone>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The time handed to the appointment dialog depends on device state. A running dishwasher
        // in reservation shows its progress value, and any other running device shows its
        // remaining time. An exception while loading also shows the remaining time. An idle device
        // shows "0" when its counter is 0, and otherwise the mode's predicted execution time.
        val currentOrReserved: String = currentDevice.run {
            if (running) {
                LogHelper.loge("111111111111")
                if (deviceType == DeviceType.DISHWASHER && workState.value == DeviceStatus.INRESERVATION) {
                    progressState.value
                } else {
                    remainTimeState.value
                }
            } else if (workState.value == DeviceStatus.EXCEPTION && loadingState.value) {
                LogHelper.loge("222222222")
                remainTimeState.value
            } else {
                if (counterState.value == 0) {
                    LogHelper.loge("3333333333")
                    "0"
                } else {
                    LogHelper.loge("4444444444    " + currentMode.value.predictExecTime)
                    currentMode.value.predictExecTime.toString()
                }
            }
        }
        AppointDialogContent(
            DeviceViewModel.INSTANTCE,
            device = currentDevice,
            itemtime = currentOrReserved,
            currentMode.value,
            modeStatsList = currentMode.value.modeStatsList,
            onStart = {
                isShowAppoint.value = false
            },
            onReserve = {
                isShowAppoint.value = false
                currentUIStatus.value = DeviceStatus.INRESERVATION.code
            },
        )
    }
}

/**
 * Hides the notice dialog and changes nothing else.
 */
class DismissNoticeDialog(private val isShowNotice: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        isShowNotice.value = false
    }
}

/**
 * Hides the appointment dialog and changes nothing else.
 */
class DismissAppointDialog(private val isShowAppoint: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        isShowAppoint.value = false
    }
}
