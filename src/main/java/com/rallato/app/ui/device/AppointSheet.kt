/*
 * Lays out the appointment chooser: a title, an optional valley-electricity note, a time picker, a
 * live summary line and two buttons. The device's appoint_time_map decides whether the user picks
 * a start time or an end time, and that single flag switches the title, the picker's starting time
 * and label, and the summary line. Picker callbacks, the reset action and the submit action all
 * share the selectedHour, selectedMinute and selectedDay holders that the summary reads.
 */
package com.rallato.app.ui.device

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.rallato.app.component.AppointTimePicker
import com.rallato.app.component.CommonButton
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceModel
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.AppColors
import com.rallato.app.viewmodel.ProgramViewModel

import java.util.Calendar

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope

@Composable
internal fun AppointSheet(model: ProgramViewModel, showTime: Ref.ObjectRef<Calendar>,
                          selectedHour: MutableState<Int>, selectedMinute: MutableState<Int>, selectedDay: MutableState<String>, currentDevice: State<DeviceAppVO>, isAppointShow: MutableState<Boolean>, coroutineScope: CoroutineScope, activity: ProgramDetailActivity,
                          currentMode: MutableState<DeviceModel?>) {
    // True only when appointTimeType is exactly appointmentStartTime; any other value or a missing
    // key means the user picks an end time.
    val AppointTimeType = model.uiState.device.appoint_time_map["appointTimeType"] == "appointmentStartTime"

    // Falls back to 24 when the key is absent; the value stays untyped until it is parsed with
    // toInt inside the picker call.
    val AppointTimeHourLimit: Any? = if (model.uiState.device.appoint_time_map.containsKey("appointTimeHourLimit")) run {
        model.uiState.device.appoint_time_map["appointTimeHourLimit"]
    } else {
        24
    }
    // An empty value also becomes 24, so an absent key or "" gives 24, while "12" passes through
    // and later parses to 12.
    val nowPreset = if (AppointTimeHourLimit.toString().isEmpty()) 24 else AppointTimeHourLimit

    // Empty when there is no valley period, so the green Text below still takes its row but shows
    // nothing.
    val valleyElectrcityTimePeriod = if (model.uiState.device.appoint_time_map.containsKey("valleyElectricityTime_timePeriod")) run {
        "谷电时间: " + model.uiState.device.appoint_time_map["valleyElectricityTime_timePeriod"]
    } else {
        ""
    }
    val titleText = if (AppointTimeType) "预约开始时间" else "预约结束时间"

    Text(
        text = titleText,
        modifier = Modifier.fillMaxWidth().padding(top = 24.dp, bottom = 10.dp),
        textAlign = TextAlign.Center,
        style = TextStyle(fontSize = 16.sp)
    )

    Text(
        text = valleyElectrcityTimePeriod,
        modifier = Modifier.fillMaxWidth(),
        textAlign = TextAlign.Center,
        style = TextStyle(fontSize = 12.sp),
        color = AppColors.colorOf(JIColor.GreenButton64AD92())
    )

    Spacer(modifier = Modifier.height(16.dp))

    Divider(modifier = Modifier.padding(horizontal = 20.dp), thickness = 1.dp, color = AppColors.colorOf(JIColor.BlackBack5()))

    Spacer(modifier = Modifier.height(6.dp))

    Box(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp),
        contentAlignment = Alignment.Center
    ) {
        // A start-time appointment begins from now; an end-time appointment from the calculated end
        val endTime = if (AppointTimeType) Calendar.getInstance()[Calendar.HOUR_OF_DAY] else DeviceAppVO.calculateEndTime(showTime.element).first
        // Same choice as endTime for the minute; calculateEndTime on the Calendar in showTime
        // gives the hour and minute as a pair.
        val endMintues = if (AppointTimeType) Calendar.getInstance()[Calendar.MINUTE] else DeviceAppVO.calculateEndTime(showTime.element).second

        // Callbacks are wrapped in remember keyed on their state holder, so one instance is reused
        // across recompositions. The hour limit is parsed here; a non-numeric value throws
        // NumberFormatException during composition.
        AppointTimePicker(
            valDesc = if (AppointTimeType) "运行" else "完成",
            nowHour = endTime,
            nowMinute = endMintues,
            hasNowPreset = ProgramDetailActivity.resolveDevice(currentDevice).hourPresets.isNotEmpty(),
            nowHourPreset = ProgramDetailActivity.resolveDevice(currentDevice).hourPresets,
            nowPreset = DeviceAppVO.latesLimit(nowPreset.toString().toInt()).first,
            onSelectHour = remember(selectedHour) { HourPickerCallback(selectedHour) },
            onSelectMinute = remember(selectedMinute) { MinutePickerCallback(selectedMinute) },
            onSelectDay = remember(selectedDay) { DayPickerCallback(selectedDay) },
            bgColor = AppColors.colorOf(JIColor.GreenBackE9F3EF())
        )

    }

    Spacer(modifier = Modifier.height(6.dp))

    // For a start-time appointment this shows the expected end, otherwise the expected start. It
    // is computed from the run duration as an Int, whether the selected day equals 今天, and the
    // selected hour and minute.
    Text(
        text = "${if (AppointTimeType) "预计结束时间" else "预计开始时间"}：" + DeviceAppVO.calculateEndTime(AppointTimeType,ProgramDetailActivity.resolveDevice(currentDevice).runDuration.value.toInt(),ProgramDetailActivity.getSelectedDay(selectedDay) == "今天",ProgramDetailActivity.getSelectedHour(selectedHour),ProgramDetailActivity.getSelectedMinute(selectedMinute)),
        modifier = Modifier.fillMaxWidth().padding(vertical = 24.dp),
        textAlign = TextAlign.Center,
        style = TextStyle(fontSize = 16.sp)
    )

    Spacer(modifier = Modifier.height(20.dp))

    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp)
    ) {
        // Cancel passes all four state holders to AppointDefaultsReset and is remembered on those
        // holders.
        CommonButton(
            modifier = Modifier.weight(1f),
            title = "取消",
            btnBorderColor = AppColors.colorOf(JIColor.BlackBack3()),
            btnFontColor = AppColors.colorOf(JIColor.Black()),
            onClick = remember(isAppointShow, selectedDay, selectedHour, selectedMinute) {
                AppointDefaultsReset(isAppointShow, selectedDay, selectedHour, selectedMinute)
            }
        )
        Spacer(modifier = Modifier.width(10.dp))
        // Submit gets the state holders themselves rather than their values, and this action is
        // rebuilt on every recomposition.
        CommonButton(
            modifier = Modifier.weight(1f),
            title = "立即预约",
            onClick = AppointSubmitAction(coroutineScope, model, activity, currentDevice, selectedHour, selectedMinute, selectedDay, isAppointShow, currentMode)
        )
    }
    Spacer(modifier = Modifier.height(40.dp))
}
