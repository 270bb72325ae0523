/*
 * A no-argument callback that confirms or cancels an appointment using shared Compose state.
 * Invoking it closes the expanded panel and confirm view, then moves the device status into or out
 * of reservation. It reports the new status and the selected time through onActionConfirmClick.
 */
package com.rallato.app.component

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.rallato.app.model.DeviceStatus

class AppointmentConfirmAction(
    private val onActionConfirmClick: (currentState: Int, hour: String, minute: String, isTomorrow: Boolean) -> Unit,
    private val expanded: MutableState<Boolean>,
    private val preExpanded: MutableState<Boolean>,
    private val isShowConfirm: MutableState<Boolean>,
    private val miniBarHeight: MutableState<Dp>,

    private val currentUIStatus: MutableState<Int>,

    private val selectedDay: MutableState<String>,
    private val selectedHour: MutableState<Int>,
    private val selectedMinute: MutableState<Int>,
    private val localAppointStartTime: MutableState<String>
): Function0<Unit> {
    override fun invoke() {
        expanded.value = false
        preExpanded.value = false
        isShowConfirm.value = false
        miniBarHeight.value = 74.dp

        val state = currentUIStatus.value
        // If the status is working, paused, in reservation or UV storage, confirming resets it to
        // unused; any other status starts a reservation.
        if (DeviceStatus.WORKING.code == state
            || DeviceStatus.PAUSED.code == state
            || DeviceStatus.INRESERVATION.code == state
            || DeviceStatus.UVSTORAGE.code == state
        ) {
            currentUIStatus.value = DeviceStatus.UNUSED.code
        } else {



            currentUIStatus.value = DeviceStatus.INRESERVATION.code
            // The values are joined without padding, so hour 9 and minute 5 give "<day> 9 : 5".
            localAppointStartTime.value =
                "${selectedDay.value} ${selectedHour.value} : ${selectedMinute.value}"
        }

        // The status is read after the switch above. isTomorrow is true only when selectedDay
        // equals the literal label compared here.
        onActionConfirmClick(
            currentUIStatus.value,
            "${selectedHour.value}",
            "${selectedMinute.value}",
            (selectedDay.value == "明天")
        )
    }
}
