/*
 * Shows a confirmation dialog for the selected function; confirming sends it to the device,
 * refreshes the device and logs an analytics event, while cancelling only hides the dialog. The
 * send runs in a coroutine, so the event and the hide happen before it finishes.
 */
package com.rallato.app.ui.device.cook

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.rallato.app.component.ConfirmDialogContent
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.MobAgent
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceFuncItemClone
import com.rallato.app.model.DeviceStatus
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class ConfirmStartComposable(
    private val currentDevice: DeviceAppVO,
    private val isShowComfirmStartDelegate: MutableState<Boolean>,
    private val currentFuncDelegate: MutableState<DeviceFuncItemClone>,
    private val coroutineScope: CoroutineScope,
    private val model: DeviceViewModel,
    private val deviceId: String,
) : (@Composable () -> Unit) {
    @Composable
    override fun invoke() {
        ConfirmDialogContent(
            readCurrentFuncState(currentFuncDelegate).name,
            currentDevice.deviceId,
            true,
            {
                coroutineScope.launch(){
                    DeviceViewModel.INSTANTCE.sendFunc(
                        currentDevice.deviceId,
                        "${readCurrentFuncState(currentFuncDelegate).code}",
                        "${readCurrentFuncState(currentFuncDelegate).items.joinToString(",") { "${it.value.value}" }}",
                        )
                    // The refresh waits one second after the send returns, then the mode stats
                    // cache is reset to an empty list.
                    delay( 1000)
                    model.refreshDevice(deviceId)
                    AppHelper.userDeviceModeStatsList = listOf()
                }
                var eventParams: MutableMap<String, String> = LinkedHashMap()
                eventParams["count"] = DeviceViewModel.INSTANTCE.uiState.device.bind_list.size.toString()
                eventParams["deviceName"] = currentDevice.nickName
                // workState must hold a DeviceStatus here, otherwise the cast throws before the
                // event is logged and the dialog hidden.
                eventParams["mode"] = (currentDevice.workState.value as DeviceStatus).toString()
                MobAgent.onEvent("RALLATO_APP_HOME_DKP_MINIBAR", eventParams)
                writeIsShowComfirmStart(isShowComfirmStartDelegate, false)
            },
            {
                writeIsShowComfirmStart(isShowComfirmStartDelegate, false)
            },
        )
    }
}
