/*
 * Renders the body of a device appointment dialog: a title, an optional valley electricity note, a
 * time picker, an estimate of the other end of the run, and action buttons. The appointTimeType
 * entry in appoint_time_map decides whether the user picks a start time or an end time. The
 * picker's callbacks write the chosen day, hour and minute into remembered state, which both the
 * estimate text and the buttons read. The buttons run the device now, modify an existing
 * appointment or create a new one through the view model, then check updateResult before closing.
 * Shared AppHelper values are read and written along the way, including the mode stats list, the
 * refresh flag and the cached current device.
 */
package com.rallato.app.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.alibaba.fastjson.JSON
import com.rallato.app.R
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.helper.MobAgent
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceFuncItemClone
import com.rallato.app.model.DeviceModeClone
import com.rallato.app.model.DeviceState
import com.rallato.app.model.DeviceType
import com.rallato.app.model.UserDeviceModeStatsClone
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.RustColors
import com.rallato.app.ui.theme.ThemeColors2
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.Optional

@Composable
fun AppointDialogContent(
    model: DeviceViewModel,
    currentDevice: DeviceAppVO,
    showTime: String,
    currentMode: DeviceModeClone = AppHelper.currentModeCache,
    currentFunc: DeviceFuncItemClone = DeviceFuncItemClone.init("", "", ""),
    modestatsList: List<List<UserDeviceModeStatsClone>> = ArrayList(),
    onClose: () -> Unit,
    onConfirm: () -> Unit
) {
    // The selection state survives recomposition. Hour and minute start at the wall clock time of
    // the first composition, and the day starts as "今天", the label the buttons compare against
    // "明天" to build the tomorrow flag.
    val scope = rememberCoroutineScope()
    var selectedDay by remember { mutableStateOf("今天") }
    var selectedHour by remember { mutableStateOf(java.util.Calendar.getInstance().get(java.util.Calendar.HOUR_OF_DAY)) }
    var selectedMinute by remember { mutableStateOf(java.util.Calendar.getInstance().get(java.util.Calendar.MINUTE)) }

    // 预计算状态
    val isStartTime = (model.uiState.device.appoint_time_map["appointTimeType"]
        ?: "").equals("appointmentStartTime")
    // isStartTime is true only when appointTimeType equals "appointmentStartTime"; an absent key
    // gives an empty string and so selects end-time mode. The hour limit falls back to 24 when the
    // key is missing or its value prints as an empty string. It is later parsed with
    // toString().toInt(), so any other value must be an integer string.
    val hourLimitRaw = if (model.uiState.device.appoint_time_map.containsKey("appointTimeHourLimit"))
        model.uiState.device.appoint_time_map["appointTimeHourLimit"] else 24
    val hourLimit = if (hourLimitRaw.toString().isEmpty()) 24 else hourLimitRaw

    // The title prefers the mode's Chinese name and uses the function name only when that is
    // empty; for example, a blank mode name and a function named "A" in end-time mode give
    // "A-预约结束时间".
    val currentItemFunc = if (currentMode.chineseName.isEmpty()) currentFunc.name else currentMode.chineseName
    val title = currentItemFunc + if (isStartTime) "-预约开始时间" else "-预约结束时间"

    Text(
        text = title,
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 24.dp, bottom = 10.dp),
        fontWeight = FontWeight.W500,
        textAlign = TextAlign.Center,
        style = TextStyle(fontSize = 18.sp)
    )

    LogHelper.loge("model.uiState.device.appoint_time_map ===== " + model.uiState.device.appoint_time_map)

    // When the valley period key is absent the text is an empty string, so the row still takes
    // layout space but shows nothing.
    Text(
        text = if (model.uiState.device.appoint_time_map.containsKey("valleyElectricityTime_timePeriod"))
            "谷电时间: ${model.uiState.device.appoint_time_map["valleyElectricityTime_timePeriod"].toString()}" else "",
        modifier = Modifier.fillMaxWidth(),
        color = RustColors.toComposeColor(JIColor.GreenButton64AD92()),
        textAlign = TextAlign.Center,
        style = TextStyle(fontSize = 12.sp)
    )

    Spacer(modifier = Modifier.height(16.dp))

    Divider(
        modifier = Modifier.padding(horizontal = 20.dp),
        color = RustColors.toComposeColor(JIColor.BlackBack5()),
        thickness = 1.dp
    )

    Spacer(modifier = Modifier.height(6.dp))

    // 时间选择器
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 24.dp),
        contentAlignment = Alignment.Center
    ) {
        // In start-time mode the picker opens at the current hour and minute. Otherwise both
        // values come from calculateEndTime applied to showTime, which must parse as an Int or
        // toInt throws NumberFormatException; calculateEndTime is called twice, once for each half
        // of its pair.
        val currentStartTime = if (isStartTime) {
            java.util.Calendar.getInstance().get(java.util.Calendar.HOUR_OF_DAY)
        } else {
            DeviceAppVO.calculateEndTime(showTime.toInt()).first
        }
        val currentMinute = if (isStartTime) {
            java.util.Calendar.getInstance().get(java.util.Calendar.MINUTE)
        } else {
            DeviceAppVO.calculateEndTime(showTime.toInt()).second
        }
        // Only the first element of latesLimit's result becomes the picker's maxHour.
        val maxHours = DeviceAppVO.latesLimit(hourLimit.toString().toInt()).first
        val appointDuration = if (isStartTime) "运行" else "完成"
        val bgColor = RustColors.toComposeColor(JIColor.GreenBackE9F3EF())
        // A non-empty schedules list turns on the picker's recommend option and supplies its
        // entries.
        val hasAvailableDays = currentDevice.schedules.isNotEmpty()
        val availableDays = currentDevice.schedules
        val displayHour = currentStartTime
        val displayMinute = currentMinute
        val maxHoursDisplay = maxHours

        // Apart from the close button's reset, these three callbacks are the only writers of the
        // selection state.
        NewAppointPicker(
            showAction = appointDuration,
            initHour = displayHour,
            initMinut = displayMinute,
            isShowRecommend = hasAvailableDays,
            recommendTimeList = availableDays,
            maxHour = maxHoursDisplay,
            onHourSelected = { startTime ->
                selectedHour = startTime
            },
            onMinuteSelected = { minute ->
                selectedMinute = minute
            },
            onDaySelected = { day ->
                selectedDay = day
            },
            selectBackColor = bgColor
        )
    }

    Spacer(modifier = Modifier.height(6.dp))

    // Recomputed on every recomposition from the current selection, so the estimate follows the
    // picker. The label names the opposite end to the one being picked, and the today flag is
    // selectedDay == "今天".
    Text(
        text = (if (isStartTime) "预计结束时间" else "预计开始时间") +
                "：" + DeviceAppVO.calculateEndTime(
            isStartTime, showTime.toInt(), selectedDay == "今天",
            selectedHour, selectedMinute
        ),
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 24.dp),
        textAlign = TextAlign.Center,
        style = TextStyle(fontSize = 16.sp)
    )

    Spacer(modifier = Modifier.height(20.dp))

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 24.dp)
    ) {
        // Resetting before onClose means that if this content stays in the composition, the
        // remembered selection starts again from today and the current time instead of keeping the
        // abandoned pick.
        Box(
            modifier = Modifier
                .size(48.dp)
                .background(ThemeColors2.BlackP3.color, CircleShape)
                .noRippleClickable(onClick = {
                    // 关闭前把选择恢复为当前时间
                    selectedDay = "今天"
                    selectedHour = java.util.Calendar.getInstance().get(java.util.Calendar.HOUR_OF_DAY)
                    selectedMinute = java.util.Calendar.getInstance().get(java.util.Calendar.MINUTE)
                    onClose()
                }),
            contentAlignment = Alignment.Center
        ) {
            Image(
                painter = painterResource(R.drawable.ic_expand),
                contentDescription = "Button Image",
                modifier = Modifier.size(16.dp)
            )
        }

        Spacer(modifier = Modifier.width(16.dp))

        // With an existing appointment, two buttons are shown, run now and modify; otherwise there
        // is a single book-now button.
        if (currentDevice.hasAppointment) {
            MainButton(
                modifier = Modifier.weight(1f),
                name = "立即运行",
                roundCorner = 24.dp,
                onClick = {
                    scope.launch {
                        // Sends "activate" with the current mode id and an empty Optional, then
                        // reads the singleton's updateResult; any value other than true returns
                        // and leaves the dialog open.
                        DeviceViewModel.INSTANTCE.sendCommand(
                            currentDevice.deviceId,
                            "activate",
                            currentMode.id,
                            Optional.empty()
                        )
                        if (DeviceViewModel.INSTANTCE.updateResult.value != true) {
                            if (DeviceViewModel.INSTANTCE.uiState.error_code == "4001") {
                            }
                            return@launch
                        }
                        onClose()
                    }
                }
            )

            Spacer(modifier = Modifier.width(16.dp))

            MainButton(
                modifier = Modifier.weight(1f),
                name = "修改预约",
                color = ThemeColors2.Green64AD92.color,
                roundCorner = 24.dp,
                onClick = {
                    scope.launch {
                        // If the shared stats list is empty, it is filled by flattening the nested
                        // modestatsList and converting each entry with reTransform; a non-empty
                        // list is kept as it is.
                        AppHelper.needRefreshGramTime = true
                        if (AppHelper.userDeviceModeStatsList.isEmpty()) {
                            AppHelper.userDeviceModeStatsList =
                                modestatsList.flatten().map { UserDeviceModeStatsClone.reTransform(it) }
                        }
                        LogHelper.loge(
                            "AppHelper.deviceList[AppHelper.currentHomeIndex].currentMode.modeStatsList ======= " +
                                    AppHelper.deviceList[AppHelper.currentHomeIndex].currentMode.modeStatsList
                        )
                        AppHelper.userDeviceModeStatsList.forEach { item ->
                            LogHelper.loge(" AppHelper.userDeviceModeStatsList ========== " + item)
                        }
                        // Hour and minute are sent as decimal strings, and the tomorrow flag is
                        // true only when selectedDay is exactly "明天".
                        model.appointDevice(
                            currentDevice.deviceId,
                            selectedHour.toString(), selectedMinute.toString(), selectedDay == "明天",
                            currentMode.id, DeviceAppVO.operationMapProcess().toMutableList()
                        )
                        // On failure, only error code "4001" sets isShowPowerOnFail and closes the
                        // dialog; every other failure returns with the dialog still open.
                        if (model.updateResult.value != true) {
                            if (model.uiState.error_code == "4001") {
                                AppHelper.isShowPowerOnFail = model.uiState.error_code == "4001"
                                onClose()
                            }
                            return@launch
                        }
                        // Waits 500 ms before rewriting the cached device state and asking for a
                        // refresh.
                        delay(500)
                        // Marks the cached current device as in_reservation before the refresh.
                        // deviceCharacterMap is an Optional read with get(), which throws when it
                        // is empty.
                        val deviceStatus = DeviceState.transform(AppHelper.currentDevice.deviceCharacterMap.get())
                        deviceStatus.currentStatus = "in_reservation"
                        val device = AppHelper.currentDevice
                        device.deviceCharacterMap = Optional.of(DeviceState.reTranform(deviceStatus))
                        // The refresh flag is set again after the status change, then the device
                        // is refreshed by id and the dialog closes.
                        AppHelper.needRefreshGramTime = true
                        DeviceViewModel.INSTANTCE.refreshDevice(currentDevice.deviceId)
                        onClose()
                    }
                }
            )
        } else {
            MainButton(
                modifier = Modifier.weight(1f),
                name = "立即预约",
                roundCorner = 24.dp,
                onClick = {
                    LogHelper.loge(
                        " AppHelper.deviceList[AppHelper.currentHomeIndex].newAppointStartTime =-=========== " +
                                AppHelper.deviceList[AppHelper.currentHomeIndex].newAppointStartTime
                    )
                    scope.launch {
                        AppHelper.needRefreshGramTime = true
                        if (AppHelper.userDeviceModeStatsList.isEmpty()) {
                            AppHelper.userDeviceModeStatsList =
                                modestatsList.flatten().map { UserDeviceModeStatsClone.reTransform(it) }
                        }
                        // The default currentFunc has an empty name, so unless a function is
                        // passed in, this takes the appointDevice path; a named function is booked
                        // with the SMOKING_STOVE type.
                        if (currentFunc.name.isNotEmpty()) {
                            model.appointFuncDevice(
                                currentDevice.deviceId,
                                DeviceType.SMOKING_STOVE.type,
                                selectedHour.toString(), selectedMinute.toString(), selectedDay == "明天",
                                currentMode.id, DeviceAppVO.operationMapProcess().toMutableList()
                            )
                        } else {
                            model.appointDevice(
                                currentDevice.deviceId,
                                selectedHour.toString(), selectedMinute.toString(), selectedDay == "明天",
                                currentMode.id, DeviceAppVO.operationMapProcess().toMutableList()
                            )
                        }
                        // Failure handling matches the modify path: only "4001" raises
                        // isShowPowerOnFail and closes, and any other non-true result keeps the
                        // dialog open.
                        if (model.updateResult.value != true) {
                            if (model.uiState.error_code == "4001") {
                                AppHelper.isShowPowerOnFail = model.uiState.error_code == "4001"
                                onClose()
                            }
                            return@launch
                        }
                        // Unlike the modify path, this path leaves the cached device state
                        // untouched before refreshing.
                        delay(500)
                        DeviceViewModel.INSTANTCE.refreshDevice(currentDevice.deviceId)
                        onClose()
                    }
                    val map = LinkedHashMap<String, String>()
                    if (currentMode != null && currentMode.chineseName.isNotEmpty()) {
                        // The analytics map is built and sent right after the coroutine is
                        // launched, so the event is recorded without waiting for, and regardless
                        // of, the appointment result. deviceName and modeName are added only for a
                        // mode with a Chinese name, and modeList reads currentDeviceMode with
                        // Optional.get(), which throws when it is empty.
                        map["deviceName"] =
                            if (currentDevice.deviceName.isNotEmpty()) currentDevice.deviceName else ""
                        map["modeName"] = currentMode.chineseName.toString()
                    }
                    map["modeList"] = JSON.toJSONString(AppHelper.currentDevice.currentDeviceMode.get().modeStatsList)
                    MobAgent.onEvent("RALLATO_APP_XHSB_YYFC_LJYY", map)
                }
            )
        }
    }

    Spacer(modifier = Modifier.height(40.dp))

}
