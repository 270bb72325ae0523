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
        // The dialog is hidden at once, before the request, so it stays closed while data reloads.
        ScanResultActivity.updateSubmittingForUi(isShowBindWarranty, false)
        coroutineScope.launch {
            model.loadSnDeviceInfo(AppHelper.sn)
            // When sn_device_info is null, no state below is touched and every field keeps its
            // previous value.
            snDeviceInfo.element = model.snResponse.device.sn_device_info
            snDeviceInfo.element?.let {
                if (it.deviceSerial.isPresent) {
                    // This must run before the supportConnectNetwork update, which reads from
                    // deviceInfo. With no deviceSerial, that read sees the older device info.
                    ScanResultActivity.updateDeviceInfoForUi(deviceInfo, it.deviceSerial.get())
                }
                ScanResultActivity.updateSubmitChannelForUi(deviceId, if (it.deviceId.isPresent) it.deviceId.get() else "")
                ScanResultActivity.updateSubmitReadyForUi(isBindDevice, it.deviceBindStatus)
                ScanResultActivity.updateWarrantyStatusForUi(bindWarrantyStatus, it.warrantyCardBindStatus.toInt())
                ScanResultActivity.updateBindWarrantyVisibleForUi(hasOrderNo, it.hasSingleSourceno)
                // Absent optional fields fall back to empty id, count 0, empty expiry and false.
                ScanResultActivity.updateServiceCountForUi(penddingServiceOrderCount, (if (it.penddingServiceOrderCount.isPresent) it.penddingServiceOrderCount.get().toInt() else 0))
                ScanResultActivity.updateSnTextForUi(warrantyExpiryDate, if (it.warrantyExpiryDate.isPresent) it.warrantyExpiryDate.get() else "")
                ScanResultActivity.updateWarrantyPaidForUi(warrantyStatus, (if (it.warrantyStatus.isPresent) it.warrantyStatus.get() else false))
                // toByte keeps only the low 8 bits, so 300 becomes 44. An absent value becomes 3.
                ScanResultActivity.updateBindWarrantyStatusForUi(supportConnectNetwork, if (ScanResultActivity.getDeviceInfoForUi(deviceInfo).supportConnectNetwork.isPresent) ScanResultActivity.getDeviceInfoForUi(deviceInfo).supportConnectNetwork.get().toByte().toInt() else 3)
                LogHelper.loge("snDeviceInfo.deviceId -------- " + ScanResultActivity.getSubmitChannelForUi(deviceId))
            }
        }
    }
}
