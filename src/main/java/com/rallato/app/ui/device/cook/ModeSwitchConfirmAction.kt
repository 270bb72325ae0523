/*
 * Handles confirmation of the mode-switch dialog. It starts ModeSwitchCoroutine in the given
 * scope, sends the "RALLATO_APP_HOME_DKP_MINIBAR" event through MobAgent, and closes the dialog.
 * launch returns without waiting, so the event and the dialog close happen before the device
 * command finishes. The event therefore records the bound-device count, the nickname and the work
 * state as they are at the moment of the click.
 */
package com.rallato.app.ui.device.cook

import androidx.compose.runtime.MutableState

import com.rallato.app.helper.MobAgent
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceFuncItemClone
import com.rallato.app.model.DeviceStatus
import com.rallato.app.viewmodel.DeviceViewModel

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ModeSwitchConfirmAction(
    private val coroutineScope: CoroutineScope,
    private val currentDevice: Ref.ObjectRef<DeviceAppVO>,
    private val activity: CookerHoodModeActivity,
    private val isRotating: MutableState<Boolean>,
    private val currentUIStatus: MutableState<Int>,
    private val currentFunc: MutableState<DeviceFuncItemClone>,
    private val isShowConfirmDialog: MutableState<Boolean>
) : (Boolean) -> Unit {

    /**
     * isNoShowMore is forwarded unchanged. The coroutine saves a device confirmation with
     * AppSession only when it is true and the switch command succeeds.
     */
    override fun invoke(isNoShowMore: Boolean) {
        coroutineScope.launch {
            ModeSwitchCoroutine(
                currentDevice,
                activity,
                isNoShowMore,
                isRotating,
                currentUIStatus,
                currentFunc,
            )
                .invoke()
        }
        val map = LinkedHashMap<String, String>()
        map["count"] = (
            DeviceViewModel.INSTANTCE
                .uiState
                .device.bind_list
                .size
                .toString()
            )
        map["deviceName"] = (currentDevice.element.nickName)
        // The current workState value must be a DeviceStatus, otherwise this cast throws.
        map["mode"] = (
            (currentDevice.element.workState
                .value as DeviceStatus)
                .toString()
            )
        MobAgent.onEvent(
            "RALLATO_APP_HOME_DKP_MINIBAR",
            map,
        )
        // The dialog is closed whatever the outcome of the launched switch.
        CookerHoodModeActivity.setShowConfirmDialog(isShowConfirmDialog, false)
    }
}
