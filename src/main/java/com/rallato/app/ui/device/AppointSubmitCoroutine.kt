/*
 * Sends an appointment for the current device and reacts to the result. It collects the device
 * uid, the hour and minute as strings, a flag for whether the selected day equals a fixed literal,
 * the current mode code and the operation list, then suspends on submitAppointment. If
 * progressState is true afterwards, it waits briefly, hides the dialog, marks the device's
 * character map as in_reservation and closes the activity. An error code of 4001 instead raises
 * the power-on-fail flag and closes the activity.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.rallato.app.helper.AppHelper
import com.rallato.app.model.DeviceCharacterMapClone
import com.rallato.app.model.DeviceInfo
import com.rallato.app.model.DeviceModel
import com.rallato.app.model.OperationMap
import com.rallato.app.models.DeviceCharacterMap
import com.rallato.app.viewmodel.ProgramViewModel
import java.util.Optional
import kotlinx.coroutines.delay

class AppointSubmitCoroutine(
    private val model: ProgramViewModel,
    private val activity: ProgramDetailActivity,
    private val currentDevice: State<DeviceInfo>,
    private val selectedHour: MutableState<Int>,
    private val selectedMinute: MutableState<Int>,
    private val selectedDay: MutableState<String>,
    private val isAppointShow: MutableState<Boolean>,
) {
    suspend operator fun invoke() {
        // The refresh flag is raised before the request, so it stays set even when the submission
        // fails.
        AppHelper.setNeedRefreshGramTime(true)
        val currentDeviceUid = ProgramDetailActivity.getCurrentDeviceInfo(currentDevice).uid()
        val hourVal = ProgramDetailActivity.getSelectedHour(selectedHour).toString()
        val minVal = ProgramDetailActivity.getSelectedMinute(selectedMinute).toString()
        val abst = ProgramDetailActivity.getSelectedDay(selectedDay) == "明天"
        val modeCode = (AppHelper.getCurrentDevice().currentDeviceMode().get() as DeviceModel).modeCode()
        val map = OperationMap.operationMapProcess()
        model.submitAppointment(
            currentDeviceUid, hourVal, minVal, abst, modeCode, map.toMutableList()
        )
        if (model.progressState().value == true) {
            delay(500L)
            ProgramDetailActivity.setIsAppointShow(isAppointShow, false)

            val characterMap = AppHelper.getCurrentDevice()!!.deviceCharacterMap().get() as DeviceCharacterMap
            // The state is set on the converted copy, which is then converted back and stored on
            // the device wrapped in Optional.of.
            val clone = DeviceCharacterMapClone.transform(characterMap)
            clone.setState("in_reservation")
            AppHelper.getCurrentDevice()!!.setDeviceCharacterMap(
                Optional.of(DeviceCharacterMapClone.reTranform(clone))
            )

            AppHelper.setNeedRefreshGramTime(true)
            activity.finish()
        } else {
            // Any other failure leaves both the dialog and the activity open.
            if (model.lastResult()!!.error_code == "4001") {
                val fail = model.lastResult()!!.error_code == "4001"
                AppHelper.setShowPowerOnFail(fail)
                activity.finish()
            }
        }
    }
}
