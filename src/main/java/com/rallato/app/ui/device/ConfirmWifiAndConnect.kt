/*
 * Validates the entered Wi-Fi name and password, then hands them to the next device-setup screen.
 * A failed check either shows a toast or sets the 5G and RALLATO notice flags, and stops there.
 * Otherwise it fills in a missing serial id from the device categories. It then connects straight
 * to a single found BLE device that appears in AppHelper.scanBleArr, or falls back to
 * ScanBleActivity or ConnectDeviceActivity. Each route that starts a screen then closes the
 * WebSocketClient instance and finishes the activity.
 */
package com.rallato.app.ui.device

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.MutableState
import com.rallato.app.component.ToastHelper
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.http.WebSocketClient
import com.rallato.app.model.BleScanResult
import com.rallato.app.model.DeviceCategory
import com.rallato.app.models.DeviceChildBle

internal class ConfirmWifiAndConnect(
    private val wifiPsw: MutableState<String>,
    private val context: Context,
    private val wifiName: MutableState<String>,
    private val activity: ChooseWIFIActivity,
    private val isShow5GNotice: MutableState<Boolean>,
    private val isShowRALLATONotice: MutableState<Boolean>,
    private val dataList: MutableState<List<DeviceCategory>>,
    private val minijs: MutableState<MutableList<BleScanResult>>
) : () -> Unit {
    /**
     * Checks run in order and the first failing one stops here: blank password, a name containing
     * "5g", then a name containing "rallato.".
     */
    override fun invoke() {
        if (wifiPsw.value.isBlank()) {
            ToastHelper.show(context, "请输入Wi-Fi密码")
            return
        }
        // The match ignores case, so a name like "Home-5G" shows the 5G notice and hides the
        // RALLATO one.
        if (wifiName.value.contains("5g", ignoreCase = true)) {
            ChooseWIFIActivity.setShow5GNotice(isShow5GNotice, true)
            ChooseWIFIActivity.setShowRallatoNotice(isShowRALLATONotice, false)
            return
        }
        // This is only reached when the name has no "5g", and it sets both notice flags to show.
        if (wifiName.value.contains("rallato.", ignoreCase = true)) {
            ChooseWIFIActivity.setShow5GNotice(isShow5GNotice, true)
            ChooseWIFIActivity.setShowRallatoNotice(isShowRALLATONotice, true)
            return
        }

        // Without a usable serial id, take it from the matching device of the underwear, sock or washing categories
        if (activity.deviceSerialId()?.contains("null") == true || activity.deviceSerialId()
                .isNullOrEmpty()
        ) {
            // Each category whose name has one of the three keywords is searched. Every device
            // whose blueNum, or "" when absent, equals bleId overwrites the serial id, so the last
            // match wins.
            ChooseWIFIActivity.dataListValue(dataList).forEach { category ->
                if (category.name.contains("内裤") || category.name.contains("袜子") || category.name.contains(
                        "洗"
                    )
                ) {
                    category.devices.forEach { info ->
                        val id = if (info.blueNum.isPresent) info.blueNum.get() else ""
                        if (activity.bleId() == id) {
                            activity.updateDeviceSerialId(info.deviceSerialId)
                        }
                    }
                }
            }
        }
        // This starts as a non-null blank entry and stays blank unless both lists are non-empty.
        // It becomes null when no scan entry's bleNum equals the first found device's localName.
        var filterBleVO: DeviceChildBle? = DeviceChildBle("", "", "")
        if (AppHelper.scanBleArr.isNotEmpty() && ChooseWIFIActivity.minijsValue(minijs).isNotEmpty()) {
            filterBleVO = AppHelper.scanBleArr.firstOrNull {
                it.bleNum == ChooseWIFIActivity.minijsValue(minijs).first().localName
            }
            LogHelper.loge("minijs.first().localName ========= ${ChooseWIFIActivity.minijsValue(minijs).first().localName}   filterBlueVO ===${filterBleVO?.bleNum}")
        }

        // A single found device that is also in the scan list is connected directly
        if (ChooseWIFIActivity.minijsValue(minijs)
                .isNotEmpty() && ChooseWIFIActivity.minijsValue(minijs).size == 1
        ) {
            // A non-empty bleNum rules out both the blank default and a null lookup. The first
            // found device's address is stored as the connection target before the screen starts.
            if (AppHelper.scanBleArr.isNotEmpty() && filterBleVO?.bleNum?.isNotEmpty() == true) {
                AppHelper.setConnectDeviceAddress(ChooseWIFIActivity.minijsValue(minijs).first().address)
                // Here filterBleVO supplies both bleId and filterBleId, while the fallback path
                // takes filterBleId from the activity.
                activity.startActivity(
                    Intent(ChooseWIFIActivity.contextOf(activity), ConnectDeviceActivity::class.java)
                        .putExtra("bleId", filterBleVO.bleNum)
                        .putExtra("modeId", filterBleVO.deviceModel)
                        .putExtra("showWifiName", activity.showWifiName())
                        .putExtra("wifiName", wifiName.value)
                        .putExtra("deviceSerialId", activity.deviceSerialId())
                        .putExtra("wifiPsw", wifiPsw.value)
                        .putExtra("filterBleId", filterBleVO.bleNum)
                )
                WebSocketClient.getInstance().close()
                activity.finish()
                return
            }
        }

        // This is reached with zero or several found devices, or with one device that had no
        // match. A bleId that is null, empty or the text "null" leads to scanning instead of
        // connecting.
        val nextIntent = if (activity.bleId()
                .isNullOrEmpty() || activity.bleId() == "null"
        ) Intent(
            context,
            ScanBleActivity::class.java
        ) else Intent(context, ConnectDeviceActivity::class.java).putExtra(
            "bleId",
            activity.bleId()
        )
        // Both targets receive the same Wi-Fi, model, serial and filter extras; only the connect
        // screen also carries bleId.
        nextIntent.putExtra("wifiName", wifiName.value).putExtra("wifiPsw", wifiPsw.value)
            .putExtra("modeId", activity.modeId()).putExtra("showWifiName", activity.showWifiName())
            .putExtra("deviceSerialId", activity.deviceSerialId())
            .putExtra("filterBleId", activity.filterBleId())
        context.startActivity(nextIntent)
        // The socket is closed and the activity finished only after the next screen has been
        // started, as on the direct path.
        WebSocketClient.getInstance().close()
        activity.finish()
    }
}
