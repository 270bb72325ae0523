/*
 * Handles Bluetooth discovery broadcasts by turning matching devices into BleDevice entries in a
 * shared list. A found device needs a usable name, and that name must map to true in the current
 * filter map. Its address fills two BleDevice fields. It is appended only if the list lacks it and
 * AppHelper.deviceMap has an entry for it with a non-empty deviceName.
 */
package com.rallato.app.ui.device.connect

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import androidx.compose.runtime.MutableState

import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.BleDevice

class DeviceFoundReceiver(
    private val filterBleIdMapDelegate: MutableState<Map<String, Boolean>>,
    private val minijsDelegate: MutableState<out MutableList<BleDevice>>,
) :
    BroadcastReceiver() {
    @SuppressLint("MissingPermission")
    override fun onReceive(context: Context?, intent: Intent?) {
        when (intent?.action) {
            BluetoothDevice.ACTION_FOUND -> {
                // 获取发现的蓝牙设备
                val device = intent?.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
                // Names are the filter map keys, so a device with no name can never match.
                if (device == null || device.name == null) {
                    return
                }
                if (device.name.isNotEmpty() && device.name!=  "null") {

                    val filterBleIdMap = filterBleIdMapDelegate.value
                    // A name missing from the map counts as false, e.g. with map {"A1": true} a
                    // device named "B2" is skipped.
                    val exit = filterBleIdMap.get( device.name) ?: false
                    if (exit) {
                        var bleDevice = BleDevice(device.name, "", device.address, "","",device.address)

                        val deviceList1 = minijsDelegate.value
                        // contains uses BleDevice's equals, which keeps repeated broadcasts for
                        // one device from adding it twice.
                        if (!deviceList1.contains(bleDevice)) {
                        //add check supported device list
                            var check =  AppHelper.deviceMap[bleDevice.localName]
                            var dn = check?.deviceName
                            // An entry whose deviceName is null or "" is rejected just like a
                            // missing entry.
                            val ok = check != null && dn != null && dn.length > 0

                         if (ok){
                             minijsDelegate.value.add(bleDevice)
                         }
                        }
                        // Logged for every device whose filter entry is true, even when it was not
                        // added.
                        LogHelper.loge("扫描到: ${device.name}")
                    }
                }
            }
        }
    }
}
