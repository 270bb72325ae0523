package com.rallato.app.ui.device.connect

import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.runtime.MutableState
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.models.DeviceInfo
import com.rallato.app.ui.main.MainActivity
import com.rallato.app.ui.main.PermissionActivity

internal class ConnectButtonAction(
    private val context: Context,
    private val notGrantedPermissions: List<String>,
    private val startBrowser: ManagedActivityResultLauncher<Intent, ActivityResult>,
    private val openUrlIntent: Intent,
    private val isBindDevice: MutableState<Boolean>,
    private val deviceId: MutableState<String>,
    private val supportConnectNetwork: MutableState<Int>,
    private val deviceInfo: MutableState<DeviceInfo>,
) : () -> Unit {
    override fun invoke() {
        if (ScanResultActivity.isSubmitReadyForUi(isBindDevice)) {
            // The mapped result is discarded; this only logs each entry beside the current id.
            AppHelper.deviceList.map { LogHelper.loge("deviceId =====" + it.deviceId + "     deviceId = " + ScanResultActivity.getSubmitChannelForUi(deviceId)) }

            // An id with no match gives firstOrNull null and indexOf -1, which the clamp below
            // turns into index 0.
            val index = AppHelper.deviceList.indexOf(AppHelper.deviceList.firstOrNull { it.deviceId == ScanResultActivity.getSubmitChannelForUi(deviceId) })
            AppHelper.currentHomeIndex = index.coerceIn(0, AppHelper.deviceList.size-1)
            context.startActivity(Intent(context, MainActivity::class.java))
            return
        }
        // Only status 1 takes the reset flow. Any other value, including the default 3 set when
        // loading, falls through to the browser launch.
        if (ScanResultActivity.getBindWarrantyStatusForUi(supportConnectNetwork) == 1) {
            AppHelper.backScan = true
            AppHelper.connectDeviceName = ScanResultActivity.getDeviceInfoForUi(deviceInfo).deviceName
            AppHelper.connectResetDesc = if (ScanResultActivity.getDeviceInfoForUi(deviceInfo).resetDesc.isPresent) ScanResultActivity.getDeviceInfoForUi(deviceInfo).resetDesc.get() else ""
            AppHelper.connectSampleGraph = if (ScanResultActivity.getDeviceInfoForUi(deviceInfo).sampleGraph.isPresent) ScanResultActivity.getDeviceInfoForUi(deviceInfo).sampleGraph.get() else ""
            AppHelper.connectModeId = if (ScanResultActivity.getDeviceInfoForUi(deviceInfo).deviceModel.isPresent) ScanResultActivity.getDeviceInfoForUi(deviceInfo).deviceModel.get() else ""
            AppHelper.connectShowWifiName = ScanResultActivity.getDeviceInfoForUi(deviceInfo).wifiName
            AppHelper.connectDeviceSerialId = ScanResultActivity.getDeviceInfoForUi(deviceInfo).deviceSerialId
            AppHelper.filterBleId = if (ScanResultActivity.getDeviceInfoForUi(deviceInfo).blueNum.isPresent) ScanResultActivity.getDeviceInfoForUi(deviceInfo).blueNum.get() else ""
            // scanBleArr is replaced only when a child list is present; otherwise it keeps
            // whatever an earlier scan left.
            if (ScanResultActivity.getDeviceInfoForUi(deviceInfo).deviceChildList.isPresent) {
                AppHelper.scanBleArr = (ScanResultActivity.getDeviceInfoForUi(deviceInfo).deviceChildList.get()).toList()
            }
            AppHelper.connectingModeId = if (ScanResultActivity.getDeviceInfoForUi(deviceInfo).deviceModel.isPresent) ScanResultActivity.getDeviceInfoForUi(deviceInfo).deviceModel.get() else ""
            AppHelper.connectingModeName = ScanResultActivity.getDeviceInfoForUi(deviceInfo).wifiName
            // Missing permissions are requested first. permissionACName is set before
            // PermissionActivity starts, while DeviceResetActivity is opened only once nothing is
            // left to grant.
            if (notGrantedPermissions.isNotEmpty()) {
                AppHelper.permissionACName = "完成"
                context.startActivity(Intent(context, PermissionActivity::class.java))
            } else {
                context.startActivity(Intent(context, DeviceResetActivity::class.java))
            }
            return
        }
        // Reached only when the device is neither bound nor at status 1.
        startBrowser.launch(openUrlIntent)
    }
}
