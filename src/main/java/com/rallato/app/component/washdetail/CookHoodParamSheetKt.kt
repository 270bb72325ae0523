/*
 * Shows a bottom sheet for a cook hood's current mode. A scrolling list of the mode's parameters
 * sits above a button bar, and the bar's layout depends on whether the device is working. The
 * sheet keeps its own copy of the mode and several MutableState holders, which it passes to each
 * parameter row. A row can therefore open the shared picker window and set its data, selected
 * index and title. Confirming in the picker updates the area label and sends the chosen value to
 * the device from a coroutine. The run and appointment buttons launch device coroutines, and the
 * appointment button also opens a dialog whose status title comes from the device state.
 */
package com.rallato.app.component.washdetail

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.rallato.app.R
import com.rallato.app.component.MainButton
import com.rallato.app.component.AppointDialogContent
import com.rallato.app.component.PopUpBack
import com.rallato.app.component.WashParamWindow
import com.rallato.app.component.noRippleClickable
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.helper.MobAgent
import com.rallato.app.model.DeviceFuncItemClone
import com.rallato.app.model.DeviceItemModel
import com.rallato.app.model.DeviceType
import com.rallato.app.model.DeviceStatus
import com.rallato.app.models.JIColor
import com.rallato.app.models.PickerKV
import com.rallato.app.ui.theme.RustColors
import com.rallato.app.ui.theme.ThemeColors2
import com.rallato.app.viewmodel.DeviceViewModel

import kotlinx.coroutines.launch

/**
 * When isWorking is true and isInvertation is false, the bottom bar is a single close button. When
 * isWorking is true and isInvertation is true, the bar drops the appointment button. onCancelClick
 * and onConfirmClick are wired to the bottom buttons and handed to the power-on coroutine;
 * onConfirmClick is also called when the appointment dialog confirms.
 */
@Composable
fun CookHoodParamSheet(
    deviceId: String = "",
    currentModeName: String = "",
    currentFuncIn: DeviceFuncItemClone = DeviceFuncItemClone.init("", "", ""), // 默认值
    isInvertation: Boolean = false,
    isWorking: Boolean = false, // 用于判断是否只展示立即运行按钮
    onConfirmClick: () -> Unit,
    onCancelClick: () -> Unit,
) {
    // Taken from the INSTANTCE field rather than created here; the appointment dialog reads the
    // same field again.
    val model_viewModel: DeviceViewModel = DeviceViewModel.INSTANTCE
    val coroutineScope = rememberCoroutineScope()
    val context = LocalContext.current
    val density = LocalDensity.current.density

    // 直接用 AppHelper.getDeviceList() 获取设备列表
    val deviceList = AppHelper.deviceList
    // When no device has this id, find yields null and indexOf gives -1, so the next line falls
    // back to the first device. The list must hold at least one device, otherwise indexing at 0
    // throws.
    val deviceIndex = deviceList.indexOf(AppHelper.deviceList.find { it.deviceId == deviceId })
    val currentDevice = AppHelper.deviceList[if (deviceIndex <= 0) 0 else deviceIndex]

    // remember has no key, so the mode is captured from currentFuncIn on first composition only.
    // Later values of that parameter are ignored while the sheet stays composed. The state object
    // itself is given to PowerOnRetryCoroutine, so the coroutine works with the current mode held
    // here.
    val currentFuncState = remember { mutableStateOf(currentFuncIn) }
    var currentFunc by currentFuncState

    // This holder and the ones that follow are passed as MutableState objects, not values.
    // ItemRowContent can then write into them, and this sheet recomposes to show or fill
    // WashParamWindow.
    val isShowPickerState = remember { mutableStateOf(false) }
    var isShowPicker by isShowPickerState

    var isShowAppoint by remember { mutableStateOf(false) }

    // Starts as an empty list rather than null because WashParamWindow receives it with !!. A null
    // written here would throw on the next recomposition.
    val currentPickerDataState = remember { mutableStateOf<List<PickerKV>?>(listOf()) }
    var currentPickerData by currentPickerDataState

    // 选中的 item 的 index
    val switchDefaultValueState = remember { mutableStateOf(0) }
    var switchDefaultValue by switchDefaultValueState

    // 当前选中的模式参数名称
    val currentModeParamNameState = remember { mutableStateOf("") }
    var currentModeParamName by currentModeParamNameState

    // Area label shown to the user. This prompt stays until the effect below or a picker
    // confirmation replaces it.
    val showLableState = remember { mutableStateOf("请设置厨房面积") }
    var showLable by showLableState

    var isRefresh by remember { mutableStateOf(false) }

    // 当前模式的各个参数
    var paramStatsList by remember { mutableStateOf<SnapshotStateList<DeviceItemModel>>(mutableStateListOf()) }

    // Runs once, on first composition, because its key is Unit. It copies the mode's items into a
    // snapshot list so the LazyColumn observes later changes. It then finds the item of type
    // "choose" and shows the label of the option whose value equals that item's current value,
    // treating a null value as 0L. For example, a current value of 2L with an option of value 2L
    // labelled A shows A. No matching option, or no choose item, keeps the default prompt.
    LaunchedEffect(Unit) {
        paramStatsList = currentFunc.items.toMutableStateList()

        LogHelper.loge("paramStatsList ======= $paramStatsList")

        val areaItem = paramStatsList.find { it.type == "choose" }
        showLable = areaItem?.optionalValueList?.find { it.value == (areaItem.value.value ?: 0L) }?.label
            ?: "请设置厨房面积"

        LogHelper.loge("areaItem ======= $areaItem")
    }


    // 整个内容布局
    Box(modifier = Modifier.fillMaxSize()) {

        // 参数区域，当前功能的各个参数都在这里
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 20.dp),
        ) {
            // The header row is always the first item; parameter rows follow it in the order of
            // the mode's items.
            LazyColumn {
                item {
                    CurrentFuncHeaderItem(isWorking, currentFunc)
                }
                // Until the effect has filled the list, only the header is shown.
                if (paramStatsList.size > 0 && paramStatsList[0] != null) {
                    items(paramStatsList) { paramItem ->
                        ItemRowContent(
                            paramItem,
                            isWorking,
                            coroutineScope,
                            model_viewModel,
                            deviceId,
                            isShowPickerState,
                            currentPickerDataState,
                            switchDefaultValueState,
                            currentModeParamNameState,
                            showLableState
                        )
                    }
                }
            }
        }

        // 添加底部按钮
        if (isWorking && !isInvertation) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter)
                    .height(100.dp)
            ) {
                Box(
                    modifier = Modifier
                        .size(48.dp)
                        .background(ThemeColors2.BlackP3.color, CircleShape)
                        .align(Alignment.Center)
                        .noRippleClickable { onCancelClick() },
                    contentAlignment = Alignment.Center
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.close_back),
                        contentDescription = "Button Image",
                        modifier = Modifier
                            .size(16.dp)
                    )
                }
            }
        } else {
            // Drawn after the parameter column in the same Box, so it sits on top of the list at
            // the bottom edge.
            Column(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .background(Color.White),
            ) {
                Spacer(
                    modifier = Modifier
                        .height(10.dp)
                )
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 24.dp)
                        .padding(bottom = 20.dp),
                ) {
                    // 用来指示的图片
                    Box(
                        modifier = Modifier
                            .size(48.dp)
                            .background(ThemeColors2.BlackP3.color, CircleShape)
                            .noRippleClickable { onCancelClick() },
                        contentAlignment = Alignment.Center
                    ) {
                        Image(
                            painter = painterResource(id = R.drawable.ic_expand),
                            contentDescription = "Button Image",
                            modifier = Modifier
                                .size(16.dp)
                        )
                    }

                    Spacer(
                        modifier = Modifier
                            .width(10.dp)
                    )


                    // isWorking only reaches this branch when isInvertation is also true, and then
                    // the bar holds just the run button. When idle, the bar holds appointment and
                    // run, weighted 1.0 to 1.6.
                    if (isWorking) {
                        MainButton(
                            modifier = Modifier.weight(1.6f),
                            name = "立即运行",
                            roundCorner = 24.dp,
                            onClick = {

                                coroutineScope.launch {
                                    // 运行指令
                                    PowerOnRetryCoroutine(
                                        coroutineScope, model_viewModel, onCancelClick, onConfirmClick,
                                        deviceId, currentFuncState
                                    ).run()
                                }

                                val d = mutableMapOf<String, String>()
                                if (currentFunc.name.isNotEmpty()) {
                                    d["deviceName"] =
                                        if (currentDevice.deviceName.isNotEmpty()) currentDevice.deviceName else ""
                                    d["modeName"] = currentFunc.name
                                }

                                MobAgent.onEvent("RALLATO_APP_XHSB_CXSZ_KS", d)


                            }
                        )
                    } else {
                        // 待机状态的底部按钮
                        MainButton(
                            modifier = Modifier.weight(1.0f),
                            name = "预约",
                            roundCorner = 24.dp,
                            textColor = RustColors.colorOf(JIColor.Black()),
                            color = RustColors.colorOf(JIColor.BlackBack3()),
                            onClick = {
                                coroutineScope.launch {
                                    // The fetch is launched and the appointment dialog is opened
                                    // in the same click, without waiting for the fetch to finish.
                                    ProvinceFetchCoroutine(deviceId).run()
                                }
                                //展示预约窗口
                                isShowAppoint = true
                            },
                        )
                        Spacer(
                            modifier = Modifier
                                .width(16.dp)
                        )

                        MainButton(
                            modifier = Modifier.weight(1.6f),
                            name = "立即运行",
                            roundCorner = 24.dp,
                            onClick = {
                                coroutineScope.launch {
                                    // Same command and event as the working-state run button, so
                                    // changes to one should be mirrored in the other.
                                    PowerOnRetryCoroutine(
                                        coroutineScope, model_viewModel, onCancelClick, onConfirmClick,
                                        deviceId, currentFuncState
                                    ).run()
                                }

                                val d = mutableMapOf<String, String>()
                                if (currentFunc.name.isNotEmpty()) {
                                    d["deviceName"] =
                                        if (currentDevice.deviceName.isNotEmpty()) currentDevice.deviceName else ""
                                    d["modeName"] = currentFunc.name
                                }
                                MobAgent.onEvent("RALLATO_APP_XHSB_CXSZ_KS", d)
                            },
                        )
                    }
                }
                Spacer(modifier = Modifier.height(4.dp))
            }
        }

        // 气泡弹窗操作
        WashParamWindow(
            isShow = isShowPicker,
            data = currentPickerData!!,
            defaultValue = switchDefaultValue,
            modeParamName = currentModeParamName,
            onSwitchChanged = {},
            onCancelClick = {
                // 处理关闭弹窗
                isShowPicker = false
            },
            onConfirmClick = { selectedIndex, pickItem ->
                // 回调更新界面区域参数名称
                showLable = pickItem.label.toString()
                // 关闭弹窗
                isShowPicker = false
                // 再提交参数变化
                coroutineScope.launch {
                    // The label is updated and the picker closed before the command is sent, so
                    // the sheet shows the new choice while the request is still running. The
                    // coroutine receives the view model, the device id and the picked item.
                    FreshAirSetCoroutine(
                        model_viewModel, deviceId, pickItem
                    ).run()
                }
            },
        )

        // 设备预约窗口
        PopUpBack(
            isShow = isShowAppoint,
            onDismiss = {
                isShowAppoint = false
            },
            content = {
                val viewModel = DeviceViewModel.INSTANTCE
                var deviceStatusTitle = "";
                if (currentDevice.running) {
                    // A running dishwasher that is in reservation shows its progress text. Any
                    // other running device shows its remaining time.
                    if (currentDevice.deviceType == DeviceType.DISHWASHER && currentDevice.workState.value == DeviceStatus.INRESERVATION) {
                        deviceStatusTitle = currentDevice.progressState.value;
                    } else {
                        deviceStatusTitle = currentDevice.remainTimeState.value;
                    }
                } else {
                    // A stopped device in exception that is still loading also shows its remaining
                    // time. Otherwise the predicted execution time is shown as text; for example,
                    // a stopped idle device with predictExecTime 0 gives "0".
                    if (currentDevice.workState.value == DeviceStatus.EXCEPTION && currentDevice.loadingState.value) {
                        deviceStatusTitle = currentDevice.remainTimeState.value;
                    } else {
                        if (currentDevice.predictExecTime.value == 0) {
                            deviceStatusTitle = "0"
                        } else {
                            deviceStatusTitle = currentDevice.predictExecTime.value.toString();
                        }
                    }
                }
                AppointDialogContent(
                    viewModel,
                    currentDevice,
                    deviceStatusTitle,
                    currentFunc = currentFunc,
                    onClose = {
                        isShowAppoint = false
                    },
                    onConfirm = {
                        isShowAppoint = false
                        onConfirmClick()
                    },
                )
            },
        )
    }
}
