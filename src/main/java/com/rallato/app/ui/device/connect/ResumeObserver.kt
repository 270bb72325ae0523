/*
 * Watches the host lifecycle and, on each resume, loads device info for the app-wide serial number
 * and pushes it into Compose state. onStateChanged launches a coroutine in the supplied scope,
 * calls the view model load, then reads the loaded record back from the view model's UI state. The
 * record is also stored in the shared Ref, so the caller can read the latest result. The delegates
 * are written only when a record exists. Missing optional fields fall back to an empty string, 0,
 * false or 3, but a missing serial leaves the device info unchanged.
 */
package com.rallato.app.ui.device.connect

import androidx.compose.runtime.MutableState
import com.rallato.app.helper.LogHelper
import com.rallato.app.models.DeviceInfo
import com.rallato.app.models.SNDeviceInfo
import com.rallato.app.viewmodel.DeviceViewModel
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Reloads the serial-number device info each time the screen resumes and
 * copies its fields into the screen's UI state.
 */
class ResumeObserver(
    private val coroutineScope: CoroutineScope,
    private val model: DeviceViewModel,
    private val snDeviceInfo: Ref.ObjectRef<SNDeviceInfo?>,
    private val deviceInfoDelegate: MutableState<DeviceInfo>,
    private val deviceIdDelegate: MutableState<String>,
    private val isBindDeviceDelegate: MutableState<Boolean>,
    private val bindWarrantyStatusDelegate: MutableState<Int>,
    private val hasOrderNoDelegate: MutableState<Boolean>,
    private val penddingServiceOrderCountDelegate: MutableState<Int>,
    private val warrantyExpiryDateDelegate: MutableState<String>,
    private val warrantyStatusDelegate: MutableState<Boolean>,
    private val supportConnectNetworkDelegate: MutableState<Int>,
) : androidx.lifecycle.LifecycleEventObserver {
    override fun onStateChanged(
        source: androidx.lifecycle.LifecycleOwner,
        event: androidx.lifecycle.Lifecycle.Event,
    ) {
        // Only ON_RESUME triggers a reload and every other event is ignored, so the data refreshes
        // when the screen first shows and each time the user returns to it.
        when (event) {
            androidx.lifecycle.Lifecycle.Event.ON_RESUME -> {
                coroutineScope.launch {
                    val sn = com.rallato.app.helper.AppHelper.sn
                    model.loadSnDeviceInfo(sn)
                    // The Ref is overwritten even with null, so holders of it see what the latest
                    // resume loaded.
                    snDeviceInfo.element = model.uiState.device.sn_device_info
                    if (!snDeviceInfo.element.let { it == null }) {
                        // When the serial is absent, the device info keeps its previous value
                        // rather than being cleared.
                        if (!snDeviceInfo.element?.deviceSerial.let {
                                if(it!!.isPresent()){ true }
                                else{ false }
                            }){

                        }else{
                            deviceInfoDelegate.value =
                                snDeviceInfo.element!!.deviceSerial.get()
                        }
                        deviceIdDelegate.value =
                            if(snDeviceInfo.element!!.deviceId.isPresent())
                                snDeviceInfo.element!!.deviceId.get()
                            else ""
                        isBindDeviceDelegate.value =
                            snDeviceInfo.element!!.deviceBindStatus
                        bindWarrantyStatusDelegate.value =
                            snDeviceInfo.element!!.warrantyCardBindStatus.toInt()
                        hasOrderNoDelegate.value =
                            snDeviceInfo.element!!.hasSingleSourceno
                        // A missing count becomes 0. A present count is converted to Long and then
                        // narrowed to Int.
                        penddingServiceOrderCountDelegate.value =
                            if(!snDeviceInfo.element!!.penddingServiceOrderCount.isPresent())
                                0
                            else snDeviceInfo.element!!.penddingServiceOrderCount.get()
                                .toLong().toInt()

                        warrantyExpiryDateDelegate.value =
                            if(snDeviceInfo.element!!.warrantyExpiryDate.isPresent())
                                snDeviceInfo.element!!.warrantyExpiryDate.get()
                            else ""
                        warrantyStatusDelegate.value =
                            if(snDeviceInfo.element!!.warrantyStatus.isPresent())
                                snDeviceInfo.element!!.warrantyStatus.get()
                            else false
                        // 3 when the device does not report network support
                        supportConnectNetworkDelegate.value =
                            if(deviceInfoDelegate.value.supportConnectNetwork.isPresent())
                                // This reads deviceInfoDelegate after it may have been replaced
                                // above. The value therefore follows the newly loaded serial when
                                // one arrived, or the previous device info otherwise.
                                deviceInfoDelegate.value.supportConnectNetwork.get().toInt()
                            else 3
                        LogHelper.loge("snDeviceInfo.deviceId -------- ${deviceIdDelegate.value}")
                    }
                }
            }

            else -> { }
        }
    }
}
