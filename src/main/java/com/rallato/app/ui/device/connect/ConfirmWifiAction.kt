/*
 * Handles the confirm tap on the Wi-Fi screen by checking the entered password and network name,
 * then passing the credentials on to the next activity. Rejected names only raise notice flags in
 * shared Compose state. Otherwise it first fills in the activity's serial id from the device list,
 * then builds an Intent. When exactly one held device matches an entry in AppHelper.scanBleArr, it
 * goes straight to ConnectDeviceActivity. If not, it picks ConnectDeviceActivity or
 * ScanBleActivity by whether the activity already has a Bluetooth id. Each handoff closes the
 * WebSocketClient singleton and finishes the activity.
 */
package com.rallato.app.ui.device.connect

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.MutableState
import com.rallato.app.component.ToastHelper
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.http.WebSocketClient
import com.rallato.app.model.BleDevice
import com.rallato.app.model.DeviceSupportList
import com.rallato.app.models.DeviceChildBle

/**
 * Click handler built on screen state and the hosting activity, whose deviceSerialId field it may
 * overwrite.
 */
internal class ConfirmWifiAction(
    private val wifiPsw: MutableState<String>,
    private val context: Context,
    private val wifiName: MutableState<String>,
    private val activity: ChooseWIFIActivity,
    private val isShow5GNoticeState: MutableState<Boolean>,
    private val isShowRALLATONoticeState: MutableState<Boolean>,
    private val deviceListState: MutableState<MutableList<DeviceSupportList>>,
    private val minijsState: MutableState<ArrayList<BleDevice>>
) : () -> Unit {
    /**
     * Checks run in order and the first match wins: blank password, a "5g" name, a "rallato." name,
     * then the device handoff.
     */
    override fun invoke() {
        // isNullOrBlank also rejects passwords made only of whitespace, and no notice flag changes
        // on this path.
        if (wifiPsw.value.isNullOrBlank()) {
            ToastHelper.showContextToast(context, "请输入Wi-Fi密码")
        } else if (wifiName.value.contains("5g", ignoreCase = true)) {
            // The match is a case-insensitive substring, so a name such as "Home_5G_x" lands here;
            // the second flag is cleared so that only the 5G notice is raised.
            isShow5GNoticeState.value = true
            isShowRALLATONoticeState.value = false
        } else if (wifiName.value.contains("rallato.", ignoreCase = true)) {
            // Unlike the 5g branch, both flags are set true together.
            isShow5GNoticeState.value = true
            isShowRALLATONoticeState.value = true
        } else {
            // Without a usable serial id, take it from the listed device whose Bluetooth number matches
            if (activity.deviceSerialId?.contains("null") == true || activity.deviceSerialId
                    .isNullOrEmpty()
            ) {
                // A serial id that contains the text "null" counts as missing, the same as a null
                // or empty one; only list items whose title contains one of three fixed substrings
                // are searched.
                deviceListState.value.forEach { itemData ->
                    if (itemData.title.contains("内裤") || itemData.title.contains("袜子") || itemData.title.contains(
                            "洗"
                        )
                    ) {
                        itemData.deviceInfoList.forEach { device ->
                            val bleNum: String = if (!device.blueNum.isPresent) "" else {
                                device.blueNum.get()
                            }
                            if (activity.bleId == bleNum) {
                                // The loop does not stop at a match, so if several devices match,
                                // the last one wins.
                                activity.deviceSerialId = device.deviceSerialId
                            }
                        }
                    }
                }
            }
            // Starts as a placeholder with an empty bleNum, so when the lookup below is skipped
            // the direct-connect check further down fails.
            var filterBleDevice: DeviceChildBle? = DeviceChildBle("", "", "")
            if (AppHelper.scanBleArr.isNotEmpty() && minijsState.value.isNotEmpty()) {
                // firstOrNull gives null when no scanned entry has a bleNum equal to the first
                // held device's localName.
                filterBleDevice =
                    AppHelper.scanBleArr.firstOrNull { DeviceChildBle -> DeviceChildBle.bleNum == minijsState.value.first().localName }
                LogHelper.loge("minijs.first().localName ========= " + minijsState.value.first().localName + "   filterBlueVO ===" + filterBleDevice?.bleNum)
            }
            // The direct path needs exactly one held device; a size of 1 already implies the list
            // is not empty.
            if (minijsState.value.isNotEmpty() && minijsState.value.size == 1) {
                if ((AppHelper.scanBleArr.isNotEmpty() && filterBleDevice != null) && !filterBleDevice.bleNum.isNullOrEmpty()) {
                    // Writes the held device's address into a shared AppHelper field before the
                    // next activity starts.
                    AppHelper.connectDeviceAddress =
                        minijsState.value.first().address
                    // Here modeId and filterBleId come from the matched scan entry, not from the
                    // activity's own fields.
                    activity.startActivity(
                        Intent(
                            activity,
                            ConnectDeviceActivity::class.java
                        ).putExtra("bleId", filterBleDevice.bleNum)
                            .putExtra("modeId", filterBleDevice.deviceModel)
                            .putExtra("showWifiName", activity.showWifiName)
                            .putExtra("wifiName", wifiName.value)
                            .putExtra("deviceSerialId", activity.deviceSerialId)
                            .putExtra("wifiPsw", wifiPsw.value)
                            .putExtra("filterBleId", filterBleDevice.bleNum)
                    )
                    WebSocketClient.getInstance().close()
                    activity.finish()
                    // Returning skips the fallback intent below, so only one activity is started.
                    return
                }
            }
            val intent: Intent
            // A bleId equal to the text "null" is treated as absent, the same as the serial id
            // check.
            if (!activity.bleId.isNullOrEmpty() && activity.bleId != "null") {
                intent = Intent(context, ConnectDeviceActivity::class.java).putExtra(
                    "bleId",
                    activity.bleId
                )
            } else {
                // With no usable bleId, the scan screen is opened and no bleId extra is set.
                intent = Intent(context, ScanBleActivity::class.java)
            }
            // These extras go to either target; filterBleId and modeId come from the activity
            // here.
            intent.putExtra("wifiName", wifiName.value).putExtra("wifiPsw", wifiPsw.value)
                .putExtra("modeId", activity.modeId)
                .putExtra("showWifiName", activity.showWifiName)
                .putExtra("deviceSerialId", activity.deviceSerialId)
                .putExtra("filterBleId", activity.filterBleId)
            // This path starts the activity from context, while the direct path uses activity.
            context.startActivity(intent)
            WebSocketClient.getInstance().close()
            activity.finish()
        }
    }
}
