/*
 * Wraps appointment submission in a no-argument callback that the UI can hold. Each invoke starts
 * a new coroutine in the given scope, which runs AppointmentSubmitCoroutine on the captured
 * device, model, mode id and state holders. Because those holders are shared, the submission reads
 * the picker values current when it runs.
 */
package com.rallato.app.component

import androidx.compose.runtime.MutableState
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class LaunchAppointmentAction(
    private val coroutineScope: CoroutineScope,
    private val currentDevice: DeviceAppVO,
    private val model: DeviceViewModel,
    private val currentModeId: String,
    private val currentUIStatus: MutableState<Int>,
    private val selectedDay: MutableState<String>,
    private val selectedHour: MutableState<Int>,
    private val selectedMinute: MutableState<Int>,
    private val isShowLoading: MutableState<Boolean>,
    private val isShowAppoint: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // launch returns at once, so the caller never waits for the two-second delay in the
        // submission.
        coroutineScope.launch {
            AppointmentSubmitCoroutine(
                currentDevice,
                model,
                currentModeId,
                currentUIStatus,
                selectedDay,
                selectedHour,
                selectedMinute,
                isShowLoading,
                isShowAppoint)
        }
    }
}
