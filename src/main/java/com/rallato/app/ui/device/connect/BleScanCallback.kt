/*
 * Receives BLE scan results and collects supported devices into the shared minijs list, which
 * Compose observes. A device is added only if its name is marked true in filterBleIdMap and
 * AppHelper.deviceMap gives it a usable deviceName. Batch results are ignored, and a scan failure
 * is only logged. ScanLifecycleObserver hands this callback to startScan and stopScan. Both it and
 * ClearScanOnDispose clear the list, so a device can be listed again after a stop.
 */
package com.rallato.app.ui.device.connect

import android.annotation.SuppressLint

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.BleDevice

internal class BleScanCallback(
    private val filterBleIdMap: MutableState<Map<String, Boolean>>,
    private val minijs: MutableState<SnapshotStateList<BleDevice>>
) : android.bluetooth.le.ScanCallback() {
    override fun onBatchScanResults(results: kotlin.collections.MutableList<android.bluetooth.le.ScanResult>) {
    }

    @SuppressLint("MissingPermission")
    override fun onScanResult(callbackType: kotlin.Int, result: android.bluetooth.le.ScanResult) {
        if (result.device != null) {
            if (result.device != null && result.device!!.name != null) {
                // Empty names and the literal text "null" are dropped before the whitelist lookup;
                // a name absent from filterBleIdMap gives null rather than true, so it is skipped
                // as well.
                if (result.device!!.name.length > 0 && result.device!!.name != "null") {
                    //验证支持的蓝牙设备
                    if (filterBleIdMap.value[result.device!!.name] == true) {
                        val device = BleDevice(
                            result.device!!.name,
                            "",
                            result.device!!.address,
                            "",
                            "",
                            result.device!!.address
                        )
                        val deviceInfo = AppHelper.deviceMap[device.localName]
                        val bleDeviceName = deviceInfo?.deviceName ?: ""

                        // contains uses BleDevice's equals, so repeated reports of one device are
                        // added once; a name with no deviceMap entry yields an empty bleDeviceName
                        // and is never listed.
                        if (!minijs.value.contains(device) && bleDeviceName.length > 0 && bleDeviceName != "null") {
                            minijs.value.add(device)
                            LogHelper.loge("扫描到: ${result.device!!.name}mac地址：${result.device!!.address}   filterBleIdMap.get(${result.device!!.name}): ${filterBleIdMap.value[result.device!!.name]}")
                        }

                    }
                }
            }
        }
    }

    override fun onScanFailed(errorCode: kotlin.Int) {
        LogHelper.loge("---------  scan result error -----------")
    }
}
