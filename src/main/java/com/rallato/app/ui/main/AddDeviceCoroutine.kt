/*
 * Suspends to load the device list when AppHelper.deviceMap is empty, then looks up the scanned
 * device's image URL and display name in the view model's device map and resets the model state.
 * If a name was found, it builds and shows a connect dialog. The dialog's confirm action logs the
 * device, stores the address, starts ChooseWIFIActivity with the id extras and sends an analytics
 * event. Finally it appends tempVO to minijs when it is not already there and its local name maps
 * to a named device.
 */
package com.rallato.app.ui.main

import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.Intent

import androidx.compose.runtime.MutableState

import com.rallato.app.component.BleConnectDialog
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.helper.MobAgent
import com.rallato.app.model.BleDevice
import com.rallato.app.ui.device.connect.ChooseWIFIActivity
import com.rallato.app.viewmodel.DeviceViewModel

import java.util.LinkedHashMap

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

suspend fun CoroutineScope.AddDeviceCoroutine(
    device: BluetoothDevice,
    model: DeviceViewModel,
    context: Context,
    tempVO: BleDevice,
    imageUrl: MutableState<String>,
    connectableDeviceName: MutableState<String>,
    coroutineScope: CoroutineScope,
    bleId: MutableState<String>,
    bleAddress: MutableState<String>,
    modeId: MutableState<String>,
    devicesericeId: MutableState<String>,
    minijs: MutableState<MutableList<BleDevice>>,
) {
    // Devices load only when the map is empty; await keeps the lookups below from running until
    // loadDeviceList returns.
    if (AppHelper.deviceMap.size==0) {
        async {
            model.loadDeviceList()
        }.await()
    }
    LogHelper.loge(" bleId = "+AppHelper.deviceMap.get(device.name)+
            "   deviceName = "+device.name)
    // Because of the safe call followed by toString(), a missing map entry becomes the text "null"
    // rather than an empty string.
    imageUrl.value = model.uiState.device.device_map.get(device.name)?.imageUrl.toString()
    connectableDeviceName.value =
        model.uiState.device.device_map.get(device.name)?.deviceName.toString()
    model.resetState()

    LogHelper.putLocalLog("==========添加设备入口==========")
    LogHelper.putLocalLog("首页-添加设备")
    // Both checks are needed because a device missing from the map leaves the literal text "null"
    // here, not an empty value.
    if (connectableDeviceName.value.isNotEmpty() && connectableDeviceName.value!="null") {
        BleConnectDialog.getInstance(context,
            connectableDeviceName.value,
            imageUrl.value) {

            // The serial is wrapped in parentheses only when its text is non-empty, so a missing
            // entry still logs "(null)".
            LogHelper.putLocalLog("  { \"name\": \""+AppHelper.deviceMap[bleId.value]?.deviceName +
                    "\", \"deviceSerial\": \"" +
                    ( if(AppHelper.deviceMap[bleId.value]?.deviceSerial.toString().isNotEmpty()) "(" +AppHelper.deviceMap[bleId.value]?.deviceSerial +")"
            else "")+"\", \"deviceModel\": \""+
                    AppHelper.deviceMap[bleId.value]?.deviceModel?.get() +"\", \"blueNum\": \""+bleId.value+"\"}")

            AppHelper.connectDeviceAddress = bleAddress.value
            // The activity start runs on the passed-in scope, so the id values are read when that
            // coroutine runs.
            coroutineScope.launch {
                context.startActivity(
                    Intent(
                        context,
                        ChooseWIFIActivity::class.java
                    )
                        .putExtra("bleId", bleId.value)
                        .putExtra("modeId", modeId.value)
                        .putExtra("deviceSerialId", devicesericeId.value)
                )
            }
            val map = LinkedHashMap<String, String>()
            map["deviceName"] = connectableDeviceName.value
            MobAgent.onEvent("RALLATO_APP_HOME_FXSB_KSBD", map)
        }
        BleConnectDialog.show()
    }
    //防止重复添加
    if (!minijs.value.contains(tempVO) && AppHelper.deviceMap.get(tempVO.localName)?.deviceName?.isNotEmpty() == true) {
        // This mutates the list held inside the state rather than assigning a new list to the
        // state.
        minijs.value.add(tempVO)
    }


}
