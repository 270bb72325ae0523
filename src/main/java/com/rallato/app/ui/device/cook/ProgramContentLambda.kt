/*
 * Renders the appointment panel as a composable. It logs an analytics event with the current mode
 * name, then picks the title and the duration string every_T. It shows the day, hour and minute
 * picker, whose callbacks write selectedDay, selectedHour and selectedMinute. From those states it
 * previews the expected end time, and its two buttons pass the same states to ResetAppointAction
 * and ConfirmAppointAction.
 */
package com.rallato.app.ui.device.cook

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
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.rallato.app.component.NewAppointPicker
import com.rallato.app.component.MainButton
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.MobAgent
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.RustColors
import com.rallato.app.viewmodel.DeviceViewModel
import java.util.Calendar
import java.util.LinkedHashMap
import com.rallato.app.model.DeviceModeClone
import com.rallato.app.model.DeviceStatus
import com.rallato.app.models.PickerKV

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

/** Appointment panel: time pickers, expected end time and the cancel / confirm buttons. */
class ProgramContentLambda(
    private val model: DeviceViewModel,
    private val currentMode: MutableState<DeviceModeClone>,
    private val selectedTimePickerKV: MutableState<PickerKV>,
    private val currentDevice: DeviceAppVO,
    private val selectedHour: MutableState<Int>,
    private val selectedMinute: MutableState<Int>,
    private val selectedDay: MutableState<String>,
    private val isTipsShow: MutableState<Boolean>,
    private val isShowAppoint: MutableState<Boolean>,
    private val coroutineScope: CoroutineScope,
    private val currentUIStatus: MutableState<Int>,
    private val statusEnum: Ref.ObjectRef<MutableState<DeviceStatus>>,
    private val activity: CookDetailActivity,
    private val isExpanded: MutableState<Boolean>
) {

    /**
     * Must be called from composition, and it emits its children one after another into the
     * caller's layout.
     */
    @Composable
    operator fun invoke() {
        // Holds the analytics parameters. The mode key is added only when a current mode exists
        // and its chineseName is non-empty, and otherwise the event is sent with an empty map.
        val map = LinkedHashMap<String, String>()
        if (CookDetailActivity.getCurrentMode(currentMode) != null) {
            if (CookDetailActivity.getCurrentMode(currentMode)!!.chineseName.length > 0) {
                map["mode"] = CookDetailActivity.getCurrentMode(currentMode)!!.chineseName.toString()
            }
        }
        // Called from the composable body, so the event is sent on each composition of this panel,
        // not only once when it opens.
        MobAgent.onEvent("RALLATO_APP_XHSB_YY", map)
        // This duration string goes to both the preview and ConfirmAppointAction. It is the shared
        // ovenAppointTargetTIme when deviceModeVOList has entries, and otherwise the picker's
        // value as text: an empty list and a picker value of 30 give "30". It must parse as an
        // Int.
        val every_T = if (AppHelper.deviceModeVOList.isNotEmpty()) {
            DeviceAppVO.ovenAppointTargetTIme
        } else {
            CookDetailActivity.getStepEvery_T(selectedTimePickerKV).value.toString()
        }
        // A missing appointTimeType key yields null and takes the else branch, so any value other
        // than appointmentStartTime shows the second title.
        val first_T: String =
            if (model.uiState.device.appoint_time_map["appointTimeType"] == "appointmentStartTime") {
                "预约开始时间"
            } else {
                "预约结束时间"
            }
        Text(
            first_T,
            Modifier
                .fillMaxWidth()
                .padding(24.dp, 24.dp, 24.dp, 10.dp),
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center,
            style = TextStyle(fontSize = 16.sp)
        )
        Spacer(Modifier.height(16.dp))
        // A 1dp divider, inset 20dp on each side, separates the title from the picker.
        Divider(
            Modifier.padding(horizontal = 20.dp),
            RustColors.toComposeColor(JIColor.BlackBack5()),
            1.dp
        )
        Spacer(Modifier.height(6.dp))
        Box(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp),
            contentAlignment = Alignment.Center
        ) {
            // The initial hour and minute are read from the current clock each time this runs, and
            // the recommendation list is enabled only when the device has schedules.
            NewAppointPicker(
                initHour = Calendar.getInstance().get(11),
                initMinut = Calendar.getInstance().get(12),
                isShowRecommend = currentDevice.schedules.isNotEmpty(),
                recommendTimeList = currentDevice.schedules,
                onHourSelected = remember(selectedHour) { HourSelected(selectedHour) },
                onMinuteSelected = remember(selectedMinute) { MinuteSelected(selectedMinute) },
                onDaySelected = remember(selectedDay) { DaySelected(selectedDay) },
                selectBackColor = RustColors.toComposeColor(JIColor.BrownBackFAF8F7())
            )
        }
        Spacer(Modifier.height(6.dp))
        // Recomputed on every recomposition from the picker states, with the same arguments
        // ConfirmAppointAction uses to set appointFinishTime.
        Text(
            "预计结束时间：" + DeviceAppVO.calculateEndTime(
                true,
                every_T.toInt(),
                CookDetailActivity.getTempText(selectedDay) == "今天",
                CookDetailActivity.getStepValue(selectedHour),
                CookDetailActivity.getSecondTempValue(selectedMinute)
            ),
            Modifier
                .fillMaxWidth()
                .padding(vertical = 14.dp)
                .padding(horizontal = 24.dp),
            textAlign = TextAlign.Center,
            style = TextStyle(fontSize = 16.sp)
        )
        Spacer(Modifier.height(10.dp))
        // Both buttons take weight 1f, so they split the row width equally after the 10dp spacer.
        Row(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp)
        ) {
            // Its callback is remembered per set of five state objects, so recompositions reuse
            // one ResetAppointAction while those objects stay the same.
            MainButton(
                Modifier.weight(1f),
                "取消",
                color = RustColors.toComposeColor(JIColor.BlackBack3()),
                textColor = RustColors.toComposeColor(JIColor.Black()),
                onClick = remember(isTipsShow, isShowAppoint, selectedDay, selectedHour, selectedMinute) {
                    ResetAppointAction(
                        isTipsShow,
                        isShowAppoint,
                        selectedDay,
                        selectedHour,
                        selectedMinute
                    )
                }
            )
            Spacer(Modifier.width(10.dp))
            // This one is not remembered, so a new ConfirmAppointAction is built on each
            // composition and captures that composition's every_T.
            MainButton(
                Modifier.weight(1f),
                "立即预约",
                onClick = ConfirmAppointAction(
                    currentDevice,
                    every_T,
                    coroutineScope,
                    currentUIStatus,
                    isShowAppoint,
                    selectedDay,
                    selectedHour,
                    selectedMinute,
                    model,
                    statusEnum,
                    activity,
                    currentMode,
                    isExpanded
                )
            )
        }
        Spacer(Modifier.height(40.dp))
    }
}
