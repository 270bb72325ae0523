/*
 * Fetches the serial-number device record for AppHelper.sn and spreads its fields into the
 * screen's shared state holders. It hides the warranty dialog first. Then, in a coroutine on the
 * given scope, it calls the view model loader and reads the result back from uiState.
 * WarrantyCardAction later reads the same snDeviceInfo ref, and the values written here drive
 * ConnectButtonAction and ServiceOrderAction.
 */
package com.rallato.app.ui.device.connect

import androidx.compose.runtime.MutableState
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.models.DeviceInfo
import com.rallato.app.models.SNDeviceInfo
import com.rallato.app.viewmodel.DeviceViewModel
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class LoadDeviceInfoAction(
    private val coroutineScope: CoroutineScope,
    private val isShowBindWarranty: MutableState<Boolean>,
    private val model: DeviceViewModel,
    private val snDeviceInfo: Ref.ObjectRef<SNDeviceInfo?>,
    private val deviceInfo: MutableState<DeviceInfo>,
    private val deviceId: MutableState<String>,
    private val isBindDevice: MutableState<Boolean>,
    private val bindWarrantyStatus: MutableState<Int>,
    private val hasOrderNo: MutableState<Boolean>,
    private val penddingServiceOrderCount: MutableState<Int>,
    private val warrantyExpiryDate: MutableState<String>,
    private val warrantyStatus: MutableState<Boolean>,
    private val supportConnectNetwork: MutableState<Int>,
) : () -> Unit {
    override fun invoke() {
        isShowBindWarranty.value = false
        coroutineScope.launch {
            model.loadSnDeviceInfo(AppHelper.sn)
            // The result is read from uiState after loadSnDeviceInfo returns. If it is null, the
            // block below is skipped and every state keeps its previous value.
            snDeviceInfo.element = model.uiState.device.sn_device_info
            snDeviceInfo.element?.let {
                if (it.deviceSerial.isPresent) {
                    // deviceInfo is replaced only when a serial record is present; otherwise the
                    // previous device info stays in place.
                    deviceInfo.value = it.deviceSerial.get()
                }
                deviceId.value = if (it.deviceId.isPresent) it.deviceId.get() else ""
                isBindDevice.value = it.deviceBindStatus
                bindWarrantyStatus.value = it.warrantyCardBindStatus.toInt()
                hasOrderNo.value = it.hasSingleSourceno
                // An absent count becomes 0, which makes ServiceOrderAction show the picker
                // instead of the order list.
                penddingServiceOrderCount.value = (if (it.penddingServiceOrderCount.isPresent) it.penddingServiceOrderCount.get().toInt() else 0)
                warrantyExpiryDate.value = if (it.warrantyExpiryDate.isPresent) it.warrantyExpiryDate.get() else ""
                warrantyStatus.value = (if (it.warrantyStatus.isPresent) it.warrantyStatus.get() else false)
                // This reads deviceInfo as just updated above. It falls back to 3 when the field
                // is absent, and ConnectButtonAction treats 3 like any value other than 1.
                supportConnectNetwork.value = if (deviceInfo.value.supportConnectNetwork.isPresent) deviceInfo.value.supportConnectNetwork.get().toByte().toInt() else 3
                LogHelper.loge("snDeviceInfo.deviceId -------- " + deviceId.value)
            }
        }
    }
}
