/*
 * Composable that shows a confirmation dialog for stopping the current mode, titled with the
 * mode's display name. Confirming runs StopDeviceAction, which powers the device off, and
 * dismissing only hides the dialog.
 */
package com.rallato.app.ui.device.wash

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.MutableState
import com.rallato.app.component.ConfirmDialogContent
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceModeClone
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope

class StopConfirmContent(
    private val deviceId: String,
    private val isShowConfirmStart: MutableState<Boolean>,
    private val currentMode: MutableState<DeviceModeClone>,
    private val currentDevice: DeviceAppVO,
    private val coroutineScope: CoroutineScope,
    private val model: DeviceViewModel,
) {
    @Composable
    operator fun invoke() {
        val modeName = currentMode.value.chineseName
        // The stop action is built anew on each recomposition, so it captures the current scope,
        // device and mode.
        val stopAction = StopDeviceAction(
            currentDevice,
            coroutineScope,
            currentMode,
            deviceId,
            model,
            isShowConfirmStart
        )

        // Only the dismiss callback is remembered per flag; the stop action is not.
        ConfirmDialogContent(
            modeName,
            deviceId,
            true,
            stopAction,
            remember(isShowConfirmStart) { HideConfirmStartAction(isShowConfirmStart) },
        )
    }
}
