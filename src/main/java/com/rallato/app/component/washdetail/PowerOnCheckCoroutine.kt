package com.rallato.app.component.washdetail

import androidx.compose.runtime.MutableState
import com.rallato.app.helper.AppHelper
import com.rallato.app.model.DeviceFuncItemClone
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class PowerOnCheckCoroutine(
    private val coroutineScope: CoroutineScope,
    private val model: DeviceViewModel,
    private val onCancelClick: () -> Unit,
    private val onConfirmClick: () -> Unit,
    private val deviceId: String,
    private val currentFunc: MutableState<DeviceFuncItemClone>,
) {
    suspend fun run() {
        // The send is launched and joined, so the power-on check below waits for it
        // to finish.
        coroutineScope.launch {
            model.sendFunc(deviceId, currentFunc.value.code, "1")
        }.join()
        // Any value other than true, including null, cancels; the fail flag is true only for code
        // 4001.
        if (model.updateResult.value != true) {
            // Error code 4001 marks a failed power-on
            AppHelper.isShowPowerOnFail = model.uiState.error_code == "4001"
            onCancelClick.invoke()
            return
        }
        // Confirm runs only on the powered-on path, after a 400 ms pause.
        delay(400)
        onConfirmClick.invoke()
    }
}
