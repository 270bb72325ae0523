/*
 * Collects BLE scan hits into shared Compose state. A device is appended to the list when its name
 * is marked true in the filter map and AppHelper.deviceMap holds a non-empty deviceName for it,
 * unless the list already contains an equal BleDevice. Batch results are ignored, and scan
 * failures are only logged.
 */
package com.rallato.app.ui.device.connect

import android.annotation.SuppressLint
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import androidx.compose.runtime.MutableState
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.BleDevice

class BleScanCallback(
    private val filterBleIdMapState: MutableState<Map<String, Boolean>>,
    private val bleDeviceListState: MutableState<MutableList<BleDevice>>
) : ScanCallback() {
    override fun onBatchScanResults(results: MutableList<ScanResult>) {
        // 不需要处理
    }

    @SuppressLint("MissingPermission")
    override fun onScanResult(callbackType: Int, result: ScanResult) {
        // The literal string "null" is rejected along with null and empty names, so only real
        // advertised names reach the filter lookup.
        if (result.device != null && result.device.name != null && result.device.name.isNotEmpty() && result.device.name != "null") {
            // A name missing from the map yields null rather than true, so unlisted names are
            // skipped just like names mapped to false.
            if (filterBleIdMapState.value!![result.device.name] == true) {
                // The MAC address fills the third and sixth constructor arguments, and the other
                // two string slots stay empty.
                val scanResultCurrent = BleDevice(
                    result.device.name,
                    "",
                    result.device.address,
                    "",
                    "",
                    result.device.address
                )
                // Repeated advertisements from the same device are dropped here, and the check
                // relies on BleDevice equality.
                if (!bleDeviceListState.value!!.contains(scanResultCurrent)) {
                    // A missing deviceMap entry or deviceName gives null, which fails the check
                    // and skips the add.
                    if (AppHelper.deviceMap[scanResultCurrent.localName]?.deviceName != null && AppHelper.deviceMap[scanResultCurrent.localName]?.deviceName?.length!! > 0) {
                        bleDeviceListState.value!!.add(scanResultCurrent)
                        LogHelper.loge("扫描到: " + result.device.name + "mac地址：" + result.device.address + "   filterBleIdMap.get(" + result.device.name + "): " + filterBleIdMapState.value!![result.device.name])
                    }
                }
            }

        }
    }

    override fun onScanFailed(errorCode: Int) {
        LogHelper.loge("---------  scan result error -----------")
    }

}
