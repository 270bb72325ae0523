/*
 * Decides where the connect button leads, using state that other actions on the screen keep up to
 * date. The checks run in order, so binding wins over network support. A bound device opens
 * MainActivity with the matching device selected. A device whose supportConnectNetwork is 1 has
 * its details copied into AppHelper's connect fields, and then the permission screen or the reset
 * screen opens. Every other case launches openUrlIntent through the browser launcher.
 */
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
        if (isBindDevice.value) {
            AppHelper.deviceList.map { LogHelper.loge("deviceId =====" + it.deviceId + "     deviceId = " + deviceId.value) }

            // If no device matches, firstOrNull gives null, indexOf(null) gives -1, and coerceIn
            // turns that into 0, so the first device is selected; a match at position 2 stays 2.
            val index = AppHelper.deviceList.indexOf(AppHelper.deviceList.firstOrNull { it.deviceId == deviceId.value })
            AppHelper.currentHomeIndex = index.coerceIn(0, AppHelper.deviceList.size-1)
            context.startActivity(Intent(context, MainActivity::class.java))
            return
        }
        // Only the value 1 enters the network-connect flow. LoadDeviceInfoAction stores 3 when the
        // field is absent, so such a device falls through to the browser.
        if (supportConnectNetwork.value == 1) {
            AppHelper.isBackScan = true
            AppHelper.connectDeviceName = deviceInfo.value.deviceName
            // Optional fields that are absent become empty strings, not nulls.
            AppHelper.connectResetDesc = if (deviceInfo.value.resetDesc.isPresent) deviceInfo.value.resetDesc.get() else ""
            AppHelper.connectSampleGraph = if (deviceInfo.value.sampleGraph.isPresent) deviceInfo.value.sampleGraph.get() else ""
            AppHelper.connectModeId = if (deviceInfo.value.deviceModel.isPresent) deviceInfo.value.deviceModel.get() else ""
            AppHelper.connectShowWifiName = deviceInfo.value.wifiName
            AppHelper.connectDeviceSerialId = deviceInfo.value.deviceSerialId
            AppHelper.filterBleId = if (deviceInfo.value.blueNum.isPresent) deviceInfo.value.blueNum.get() else ""
            // When the child list is absent, scanBleArr keeps its previous value.
            if (deviceInfo.value.deviceChildList.isPresent) {
                AppHelper.scanBleArr = (deviceInfo.value.deviceChildList.get()).toList()
            }
            AppHelper.connectingModeId = if (deviceInfo.value.deviceModel.isPresent) deviceInfo.value.deviceModel.get() else ""
            AppHelper.connectingModeName = deviceInfo.value.wifiName
            // Any missing permission sends the user to PermissionActivity instead of straight to
            // DeviceResetActivity.
            if (notGrantedPermissions.isNotEmpty()) {
                AppHelper.permissionACName = "完成"
                context.startActivity(Intent(context, PermissionActivity::class.java))
            } else {
                context.startActivity(Intent(context, DeviceResetActivity::class.java))
            }
            return
        }
        // Reached only when the device is unbound and supportConnectNetwork is not 1.
        startBrowser.launch(openUrlIntent)
    }
}
