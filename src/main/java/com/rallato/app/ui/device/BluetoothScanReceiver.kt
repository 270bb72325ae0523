/*
 * Listens for system Bluetooth discovery broadcasts and adds matching devices to the shared scan
 * list held in Compose state. A found device has to pass several checks in order. Its name must be
 * non-empty and not the literal text "null". The name must map to true in the filter map. The
 * result must not already be in the list. AppHelper.deviceMap must hold a non-empty deviceName for
 * the result's key.
 */
package com.rallato.app.ui.device

import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.BleScanResult

/**
 * 蓝牙扫描结果广播接收器
 * 监听系统蓝牙扫描发现设备，把位于 filterBleIdMap 里、且在 deviceMap 中有设备名的设备加入 scanList。
 */
class BluetoothScanReceiver(
    private val filterBleIdMapDelegate: androidx.compose.runtime.MutableState<MutableMap<String, Boolean?>>,
    private val minijsDelegate: androidx.compose.runtime.MutableState<MutableList<BleScanResult>>
) : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        // Broadcasts with any other action are ignored.
        if (intent?.action == BluetoothDevice.ACTION_FOUND) {
            val device: BluetoothDevice? = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)
            if (device != null && device.name != null) {
                val deviceName = device.name
                if (deviceName.isNotEmpty() && deviceName != "null") {
                    val filterMap = ChooseDeviceActivity.filterBleIdMap(filterBleIdMapDelegate)
                    // A name that maps to false, maps to null or is absent is skipped, because
                    // only an explicit true passes.
                    if (filterMap[deviceName] == true) {
                        val scanResult = BleScanResult(
                            device.name,
                            "",
                            device.address,
                            "",
                            "",
                            device.address
                        )
                        val scanList = ChooseDeviceActivity.scanList(minijsDelegate)
                        // contains compares entries through BleScanResult's equals.
                        if (!scanList.contains(scanResult)) {
                            val deviceInfo = AppHelper.deviceMap[scanResult.key()]
                            val hasDeviceName = !TextUtils.isEmpty(deviceInfo?.deviceName)
                            if (hasDeviceName) {
                                scanList.add(scanResult)
                            }
                        }
                        // The log line is written for every filtered match, even when the result
                        // was a duplicate or was not added.
                        LogHelper.loge("扫描到: ${device.name}")
                    }
                }
            }
        }
    }
}
