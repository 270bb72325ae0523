/*
 * Click handler that powers off the current home device and closes its dialog. Calling it launches
 * a coroutine that switches the card to the resting text and icon, sets UNUSED, shows loading,
 * sends power_off, and clears loading one second later. Because launch returns at once, the
 * analytics event and the dialog close happen without waiting for that coroutine.
 */
package com.rallato.app.component

import androidx.compose.runtime.MutableState
import com.rallato.app.R
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.MobAgent
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceStatus
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.Optional

internal class PowerOffClickHandler(
    private val coroutineScope: CoroutineScope,
    private val currentStatusAlias: DeviceStatus,
    private val onDialogStatus: (Boolean) -> Unit,
    private val deviceRealStatus: MutableState<String>,
    private val deviceRealStatusIconId: MutableState<Int>,
    private val currentUIStatus: MutableState<DeviceStatus>,
    private val isLoading: MutableState<Boolean>,
    private val item: MutableState<DeviceAppVO>
) : (Boolean) -> Unit {

    override operator fun invoke(isLoadingShow: Boolean) {
        coroutineScope.launch {
            // The status text and rest icon change before the command is sent, so the card updates
            // right away.
            deviceRealStatus.value = "\u4f11\u606f\u4e2d"
            deviceRealStatusIconId.value = R.drawable.ic_rest
            currentUIStatus.value = DeviceStatus.UNUSED
            isLoading.value = true
            // Targets the device at AppHelper.currentHomeIndex in deviceList rather than item's
            // deviceId. That index must lie within the list.
            DeviceViewModel.INSTANTCE.sendCommand(
                AppHelper.deviceList[AppHelper.currentHomeIndex].deviceId,
                "power_off",
                "",
                Optional.empty()
            )
            // Keeps loading visible for one second after sendCommand returns.
            delay(1000)
            isLoading.value = false
        }
        // Sends the number of bound devices as a string, along with the card's nickname and the
        // mode it had when this handler was built.
        MobAgent.onEvent(
            "RALLATO_APP_HOME_DKP_MINIBAR",
            mapOf(
                "count" to DeviceViewModel.INSTANTCE.uiState.device.bind_list.size.toString(),
                "deviceName" to item.value.nickName,
                "mode" to currentStatusAlias.toString()
            )
        )
        // Closes the dialog immediately, while the coroutine may still be running.
        onDialogStatus(false)
    }
}
