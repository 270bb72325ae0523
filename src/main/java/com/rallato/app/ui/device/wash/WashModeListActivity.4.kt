/*
 * Builds the wash-mode screen as a Compose extension on the activity: a title bar, a collection
 * bar, a body chosen by currentUIStatus, a control bar, and a keyboard bar that shows while the
 * IME is open. The caller owns the view status and the mode lists as MutableState, so switching
 * views or changing a list recomposes this body. Tapping a mode in the favorite, types or package
 * views writes that mode into currentMode and sets openBottomSheet, which shows a modal sheet with
 * the mode's parameters. The confirm dialog at the end passes every shared state holder to
 * ModeSelectCallback.
 */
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

/**
 * This can only be called on API 26 or higher, so call sites that support older Android versions
 * need a version check.
 */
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
    // While this is false, the confirm dialog at the end is not composed at all.
    val isShowConfirmDialog = remember { mutableStateOf(false) }
    // The remember block runs only once, so the device's mode is just the starting value, and
    // later taps overwrite it.
    val currentMode: MutableState<DeviceModeClone> = remember {
        mutableStateOf(currentDevice.currentDeviceMode)
    }
    val coroutineScope = rememberCoroutineScope()
    // Not saveable, like the chosen mode, so a recreated screen starts with the sheet closed.
    val openBottomSheet = remember { mutableStateOf(false) }
    // This starts empty. It is the same holder passed to LayoutOtherPackage and
    // ModeSelectCallback, so both read and write one list.
    val sectionList = remember { mutableStateOf<MutableList<SectionData>>(mutableListOf()) }

    // This assignment runs on every recomposition and points the adapter at the activity's model.
    modehomeAdapter.deviceViewModel = model

    val imeState = rememberImeState()
    // The modifier is remembered once and shared by every favorite row. A tap on any of those rows
    // hides the soft keyboard, and the Unit key keeps the same gesture detector for the
    // composable's lifetime.
    val imeModifier = remember {
        Modifier
            .focusable()
            .pointerInput(Unit) {
                detectTapGestures(onTap = {
                    SoftKeyboardX.hideSoftInput(this@WashModeContent)
                })
            }
    }

    // The sheet and all three hide callbacks use this one state, so hide() animates the sheet that
    // is actually on screen.
    val sheetState = rememberModalBottomSheetState()

    Column(modifier = Modifier.fillMaxSize()) {
        ModeTitleBar(currentDevice, currentUIStatus)
        // weight(1f) makes the body take whatever height is left between the title bar and the
        // keyboard bar.
        Box(modifier = Modifier.weight(1f)) {
            Column(modifier = Modifier.fillMaxSize()) {
                // The collection bar shows for every status up to and including
                // DISPLAY_MODE_COLLECTION. It slides in and out by half its width on the left
                // side.
                AnimatedVisibility(
                    visible = currentUIStatus.value <= Consts.DISPLAY_MODE_COLLECTION,
                    enter = slideInHorizontally { -it / 2 },
                    exit = slideOutHorizontally { -it / 2 }) {
                    ModeCollectionBar(currentDevice, currentUIStatus)
                }
                Box(modifier = Modifier.weight(1f)) {
                    // 模式综合详情
                    if (currentUIStatus.value <= Consts.DISPLAY_MODE_COLLECTION) {
                        // While the collection view is shown, each recomposition resets the chosen
                        // mode to the device's current mode before LayoutCustomFlow reads it.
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
                        // The favorites list starts with a 10dp spacer item, followed by one
                        // padded row for each entry in usermodeList.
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
                                    // The tap callback writes both openBottomSheet and currentMode
                                    // before the next frame, so the sheet opens already showing
                                    // the tapped mode.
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
                        // Washers get their own type layout. Every other device type shares
                        // LayoutOtherTypes, and both layouts receive openBottomSheet and
                        // currentMode so they can open the sheet themselves.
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
                        // The washer package view reads modePackageData, while other device types
                        // build their package view from the shared sectionList.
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
        // The keyboard bar is tied to the IME state, so it appears only while the soft keyboard is
        // open.
        AnimatedVisibility(visible = imeState.value) {
            KeyboardBar(key = currentDevice.key)
        }
    }

    // The sheet is composed only while openBottomSheet is true. Clearing the flag removes the
    // sheet from composition altogether.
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
                // The sheet gets the device id as pnc, the chosen mode and its name, and the
                // device's running flag as play. onStart and onClose both close the sheet in the
                // same way as onDismissRequest.
                WashParamHomeSheet(
                    pnc = currentDevice.deviceId,
                    chineseName = currentMode.value.chineseName,
                    mode = currentMode.value,
                    show = openBottomSheet.value,
                    play = currentDevice.running,
                    onStart = {
                        coroutineScope.launch { sheetState.hide() }.invokeOnCompletion {
                            // This is the same visibility check as in onDismissRequest. Starting a
                            // mode from the sheet closes the sheet once the hide animation has
                            // finished.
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

    // Nothing in this function sets this flag to true. Dismissing the dialog sets it back to
    // false, which removes the dialog.
    if (isShowConfirmDialog.value) {
        // isCancelable follows the device's running flag. ModeSelectCallback gets the same state
        // holders this screen reads, so any change it makes to the lists, the status or the chosen
        // mode shows up here on the next recomposition.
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
