/*
 * Collects BLE advertisements into a Compose-state list. It keeps only devices whose name is
 * flagged true in a filter map and that have a named entry in AppHelper's device map. Both states
 * are read through ChooseWIFIActivity accessors, and matches are appended to the list returned for
 * minijsDelegate.
 */
package com.rallato.app.ui.device

import android.annotation.SuppressLint
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import androidx.compose.runtime.MutableState
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.BleScanResult
import com.rallato.app.models.DeviceInfo

class BleScanCallback(
    private val filterBleIdMapDelegate: MutableState<Map<String, Boolean>>,
    private val minijsDelegate: MutableState<MutableList<BleScanResult>>
) : ScanCallback() {
    @SuppressLint("MissingPermission")
    override fun onScanResult(callbackType: Int, result: ScanResult) {
        val device = result.device
        // The name checks run before the filter lookup; a name missing from the filter map yields
        // null rather than true, so that device is skipped.
        if (device != null && device.name != null && device.name.isNotEmpty() &&
            device.name != "null" && ChooseWIFIActivity.getFilterBleIdMap(filterBleIdMapDelegate)[device.name] == true
        ) {
            // 创建广播记录对象
            val bleScanResult = BleScanResult(
                device.name,
                "",
                device.address,
                "",
                "",
                device.address
            )
            // 检查是否包含相同内容的对象
            if (!ChooseWIFIActivity.getMinijs(minijsDelegate).contains(bleScanResult)) {
                // Duplicates are caught by contains, which relies on BleScanResult equality. A
                // device with no DeviceInfo or a blank deviceName is never added, so it is checked
                // again on each later advertisement.
                val deviceInfo: DeviceInfo? = AppHelper.getDeviceMap()[bleScanResult.deviceKey]
                // 如果是空的，则跳过
                if (deviceInfo == null || deviceInfo.deviceName == null || deviceInfo.deviceName!!.isEmpty()) {
                    return
                }
                // 将新的广播记录对象添加到集合中
                ChooseWIFIActivity.getMinijs(minijsDelegate).add(bleScanResult)
                LogHelper.loge("扫描到: " + device.name + "mac地址：" + device.address + "   filterBleIdMap.get(" + device.name + "): " + ChooseWIFIActivity.getFilterBleIdMap(filterBleIdMapDelegate)[device.name])
            }
        }
    }

    /**
     * The errorCode is only logged, and the list keeps its current contents.
     */
    override fun onScanFailed(errorCode: Int) {
        // 处理扫描失败的情况
        LogHelper.loge("---------  scan result error -----------")
    }

    /**
     * Batched results are dropped, so only per-result callbacks fill the list.
     */
    override fun onBatchScanResults(results: MutableList<ScanResult>) {
    }
}
