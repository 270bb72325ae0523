/*
 * Receives BLE scan results and adds to the shared minijs list each named device whose name is
 * marked true in filterBleIdMap and whose key has an entry with a usable deviceName in
 * AppHelper.deviceMap. The list is a SnapshotStateList held in a MutableState, so Compose readers
 * of it see each addition.
 */
package com.rallato.app.ui.device

import android.annotation.SuppressLint
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.BleScanResult

/**
 * 蓝牙扫描回调函数
 *
 */
class BleScanCallback(
    private val filterBleIdMap: MutableState<Map<String, Boolean>>,
    private val minijs: MutableState<SnapshotStateList<BleScanResult>>
) : ScanCallback() {

    /**
     * 每当已发现蓝牙 LE 设备并通过扫描过滤器匹配时被调用。
     * 如果已请求立即报告结果（通过设置 setReportDelay (long) 为 0），则此回调将被调用。
     * @param callbackType 报告此结果的回调类型。
     * @param result 蓝牙扫描结果。
     */
    @SuppressLint("MissingPermission")
    override fun onScanResult(callbackType: Int, result: ScanResult) {

        val bleDev = result.device
        // Devices without a name are dropped, including ones whose name is the literal text
        // "null".
        if (bleDev == null || bleDev.name == null || bleDev.name.isEmpty() || bleDev.name == "null") {
            return
        }

        // A missing key reads as null, so only names mapped explicitly to true pass.
        if (filterBleIdMap.value[bleDev.name] == true) {
            val bleScanResult = BleScanResult(
                bleDev.name,
                "",
                bleDev.address,
                "",
                "",
                bleDev.address,
            )
            val deviceEntry = AppHelper.deviceMap[bleScanResult.getKey()]
            // When no entry exists, toString() on the null yields the text "null", which the check
            // below rejects.
            val deviceName = deviceEntry?.deviceName.toString()
            // Repeated reports are skipped when they compare equal to an item already in the list.
            if (!minijs.value.contains(bleScanResult)) {
                if (deviceName != null && deviceName.isNotEmpty() && deviceName != "null") {
                    minijs.value.add(bleScanResult)
                    LogHelper.loge("扫描到: ${bleDev.name}mac地址：${bleDev.address}   filterBleIdMap.get(${bleDev!!.name}): ${filterBleIdMap.value[bleDev.name]}")
                }
            }

        }
    }

    /**
     * 每当已发现蓝牙 LE 设备并通过扫描过滤器匹配时被调用。
     * @param results 蓝牙扫描结果。
     * 如果请求将结果延迟到onScanResult (int， android.bluetooth.le.ScanResult)中分别报告并批量传递，则此回调将被调用。
     */
    override fun onBatchScanResults(results: MutableList<ScanResult>) {
    }

    /**
     * 如果扫描无法启动，则调用它。
     * @param errorCode 此失败的错误代码，范围从SCAN_FAILED_FEATURE_UNSUPPORTED到SCAN_FAILED_OUT_OF_HARDWARE_RESOURCES或SCAN_FAILED_SCANNING_TOO_FREQUENTLY。
     */
    override fun onScanFailed(errorCode: Int) {
        LogHelper.loge("---------  scan result error -----------")
    }
}
