/*
 * Receives Bluetooth LE scan callbacks and picks out the first advertised device whose name is
 * flagged true in the filter map. For that device it writes the name, address, model and serial
 * into caller-owned Compose states and launches AddDeviceCoroutine with them, then stops the scan.
 * Model and serial come from AppHelper.deviceMap, keyed by the device name. Failed scans are
 * restarted with the same scanner, settings and callback, and the retry counter lives in shared
 * state rather than in this object.
 */
package com.rallato.app.ui.main

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Context
import androidx.compose.runtime.MutableState
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.BleDevice
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class BleScanCallback(
    private val coroutineScope: CoroutineScope,
    private val bluetoothAdapter: BluetoothAdapter,
    private val bluetoothLeScanner: BluetoothLeScanner?,
    private val filterBleIdMapDelegate: MutableState<Map<String, Boolean>>,
    private val bleIdDelegate: MutableState<String>,
    private val bleAddressDelegate: MutableState<String>,
    private val modeIdDelegate: MutableState<String>,
    private val deviceSerialIdDelegate: MutableState<String>,
    private val model: DeviceViewModel,
    private val context: Context,
    private val imageUrlDelegate: MutableState<String>,
    private val connectableDeviceNameDelegate: MutableState<String>,
    private val minijsDelegate: MutableState<MutableList<BleDevice>>,
    private val scanSettings: ScanSettings,
    private val scanErrorCountDelegate: MutableState<Int>
) : ScanCallback() {

    /**
     * Batched results are only logged and never filtered or handled, so devices are processed only
     * when the scanner delivers results one at a time.
     */
    override fun onBatchScanResults(results: MutableList<ScanResult>) {
        // 当扫描到多个设备时，会回调此方法
        LogHelper.loge("---------  scan onBatchScanResults ----------- $results")
    }

    @SuppressLint("MissingPermission")
    override fun onScanFailed(errorCode: Int) {
        LogHelper.loge("xxxxxxxxxx =============== scan error===========  $errorCode")
        // With the adapter off, a restart could not succeed, so the failure is logged and no retry
        // is attempted.
        if (bluetoothAdapter.isEnabled == false) {
            return
        }
        // 扫描失败时最多重新扫描3次
        if (bluetoothLeScanner != null && scanErrorCountDelegate.value < 3) {
            bluetoothLeScanner.stopScan(this)
            bluetoothLeScanner.startScan(emptyList(), scanSettings, this)
            scanErrorCountDelegate.value = scanErrorCountDelegate.value + 1
        }
    }

    @SuppressLint("MissingPermission")
    override fun onScanResult(callbackType: Int, result: ScanResult) {
        if (result.device == null) {
            return
        }
        val device = result.device
        if (device == null || device.name == null) {
            return
        }
        // Names that are empty or are the literal text "null" count as having no usable ID.
        if (device.name.length <= 0 || "null" == device.name) {
            // 跳过空的bleId
            return;
        }

        val filterMap = filterBleIdMapDelegate.value
        // Names missing from the map and names mapped to false are both rejected. For example,
        // {"A1": true, "B2": false} accepts only "A1".
        if(filterMap[device.name] != true){
            // 如果不是绑定蓝牙的名字，直接排除
            return
        }

        // The address fills both the third and the sixth constructor slots.
        var ble = BleDevice(device.name, "", device.address, "", "", device.address)
        if (!device.name.isNullOrEmpty()) {
            bleIdDelegate.value = device.name
            // 记录下正在连接的蓝牙设备
            bleAddressDelegate.value = device.address

            if(!AppHelper.deviceMap.isEmpty()){
                // The map is walked only to log each entry, and the mapped result is discarded.
                AppHelper.deviceMap.map { map ->
                    LogHelper.loge("map.bleId = " +  map.key + "  map.info = " + map.value)
                }
                // The model stays an empty string unless an entry exists and its deviceModel is
                // both non-null and present.
                var info = AppHelper.deviceMap[device.name]
                var model = ""
                if(info?.deviceModel != null && info.deviceModel.isPresent){
                    model = AppHelper.deviceMap[device.name]?.deviceModel?.get().toString()
                }
                modeIdDelegate.value = model
                // If the name has no entry, the serial state holds the result of calling toString
                // on null, not an empty string.
                deviceSerialIdDelegate.value = (AppHelper.deviceMap[device.name]?.deviceSerialId ?: null).toString()
            }
            // Inside this call, model refers to the DeviceViewModel property, because the local
            // string declared above is scoped to the preceding if block.
            coroutineScope.launch {
                AddDeviceCoroutine(
                    device, model,
                    context, ble, imageUrlDelegate,
                    connectableDeviceNameDelegate,
                    coroutineScope,
                    bleIdDelegate,
                    bleAddressDelegate,
                    modeIdDelegate,
                    deviceSerialIdDelegate,
                    minijsDelegate
                )
            }
            LogHelper.loge("扫描到: ${device.name}  mac地址：${device.address}")

            if (bluetoothAdapter?.isEnabled == true) {
                // Stopping here means only the first accepted device is handled per scan. Another
                // scan must be started to find more.
                bluetoothLeScanner?.stopScan(this)
            }
        }

        LogHelper.loge("扫描到--------: ${device.name}mac地址：${device.address}")
    }

}
