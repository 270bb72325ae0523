/*
 * Wraps the reservation flow as a no-argument function, so it can be passed where a () -> Unit
 * callback is expected. Each invoke() launches a new coroutine in the stored scope and runs a
 * fresh ReserveCoroutine built from the same captured state holders. The call returns once the
 * coroutine is launched, so several invocations can run at once and write the same shared states.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceModeClone
import com.rallato.app.model.DeviceStatus
import com.rallato.app.viewmodel.DeviceViewModel
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Launches the reservation coroutine in the given scope. */
class ReserveLauncher(
    private val scope: CoroutineScope,
    private val model: DeviceViewModel,
    private val currentDevice: DeviceAppVO,
    private val statusEnum: Ref.ObjectRef<MutableState<DeviceStatus>>,
    private val activity: ProgramActivity,
    private val currentUIStatus: MutableState<Int>,
    private val isShowLoading: MutableState<Boolean>,
    private val isAppointShow: MutableState<Boolean>,
    private val selectedHour: MutableState<Int>,
    private val selectedMinute: MutableState<Int>,
    private val selectedDay: MutableState<String>,
    private val currentMode: MutableState<DeviceModeClone>,
    private val isShowPowerOnFail: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // Cancelling this scope cancels the running reservation at its next suspension point.
        scope.launch {
            ReserveCoroutine(
                model,
                currentDevice,
                statusEnum,
                activity,
                currentUIStatus,
                isShowLoading,
                isAppointShow,
                selectedHour,
                selectedMinute,
                selectedDay,
                currentMode,
                isShowPowerOnFail
            ).run()
        }
    }
}
