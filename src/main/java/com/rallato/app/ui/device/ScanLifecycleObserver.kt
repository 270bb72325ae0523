/*
 * Starts and stops BLE scanning with the screen's lifecycle, handling only ON_STOP and ON_RESUME.
 * ON_STOP empties the result list, resets the tip texts, colours and stayCount, refreshes
 * bleHelper and stops the scan; ON_RESUME clears AppHelper's skuCode, sn and backScan fields, then
 * starts scanning with the shared BleScanCallback when notGrantedPermissions is empty. Start and
 * stop pass the same callback object, which the scanner uses to match the two calls.
 */
package com.rallato.app.ui.device

import android.bluetooth.BluetoothAdapter
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.BleScanResult
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.ThemeColors
import kotlin.jvm.internal.Ref

class ScanLifecycleObserver(
    private val tips: MutableState<String>,
    private val bottomTips: MutableState<String>,
    private val activity: AddDeviceActivity,
    private val bluetoothAdapter: BluetoothAdapter,
    private val scanCallback: BleScanCallback,
    private val bleStatus: Ref.IntRef,
    private val minijs: MutableState<SnapshotStateList<BleScanResult>>, // 结果集
    private val tipsColor: MutableState<Color>,
    private val bottomTipsColor: MutableState<Color>,
    private val stayCount: MutableState<Int>
) : LifecycleEventObserver {

    override fun onStateChanged(lifecycleOwner: LifecycleOwner, event: Lifecycle.Event) {

        when (event) {
            Lifecycle.Event.ON_STOP -> {
                minijs.value.clear()
                tipsColor.value = ThemeColors.getColor(JIColor.BlackDesc40())
                bottomTipsColor.value = ThemeColors.getColor(JIColor.BlackDesc40())
                tips.value = "正在扫描中，请将手机尽量靠近要添加的设备"
                bottomTips.value = "请确保智能设备已连接电源，且位于手机附近"

                // stayCount is the counter updateScanTips climbs to 20; setting it to 0 makes a
                // running loop wait its full 20 seconds again.
                stayCount.value = 0
                activity.bleHelper.refresh()
                // The scanner is null while Bluetooth is off, so both are checked before stopping.
                if (bluetoothAdapter.bluetoothLeScanner != null && bluetoothAdapter.isEnabled) {
                    bluetoothAdapter.bluetoothLeScanner?.stopScan(scanCallback)
                }
            }

            Lifecycle.Event.ON_RESUME -> {
                // 清空
                AppHelper.skuCode = ""
                AppHelper.sn = ""
                AppHelper.backScan = false
                tipsColor.value = ThemeColors.getColor(JIColor.BlackDesc40())
                tips.value = "正在扫描中，请将手机尽量靠近要添加的设备"
                val notGrantedPermissions = activity.notGrantedPermissions
                LogHelper.loge("notGrantedPermissions.value = $notGrantedPermissions")
                if (notGrantedPermissions.isEmpty()) {
                    bleStatus.element = 1
                    activity.bleHelper.refresh()
                    // Scanning starts only if the adapter is already on and enable() returns true;
                    // otherwise only bleStatus and bleHelper change.
                    if (bluetoothAdapter.isEnabled && bluetoothAdapter.enable()) {
                        // 开始扫描
                        if (bluetoothAdapter.bluetoothLeScanner != null) {
                            bluetoothAdapter.bluetoothLeScanner?.startScan(scanCallback)
                        }
                    }
                }
            }

            else -> {}
        }
    }
}
