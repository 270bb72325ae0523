/*
 * Starts and stops BLE scanning with the host lifecycle and resets the shared scan UI state. On
 * resume it clears AppHelper's skuCode, sn and backScan and shows the scanning tip. If the
 * activity has no ungranted permissions, it also sets bleStatus to 1, resets the view model's scan
 * and starts scanning with the shared BleScanCallback while Bluetooth is on. On stop it clears
 * found devices, restores both tips and colors and zeroes stayCount, so ScanTipsUpdater's 20-step
 * count starts over. It then resets the scan and stops the same callback; other events are
 * ignored.
 */
package com.rallato.app.ui.device.connect

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.BleDevice
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.RustColors

import kotlin.jvm.internal.Ref

internal class ScanLifecycleObserver(
    private val tips: MutableState<String>,
    private val bottomTips: MutableState<String>,
    private val activity: AddDeviceActivity,
    private val bluetoothAdapter: android.bluetooth.BluetoothAdapter,
    private val scanCallback: BleScanCallback,
    private val bleStatus: Ref.IntRef,
    private val minijs: MutableState<SnapshotStateList<BleDevice>>,
    private val tipsColor: MutableState<Long>,
    private val bottomTipsColor: MutableState<Long>,
    private val stayCount: MutableState<Int>
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                AppHelper.skuCode = ""
                AppHelper.sn = ""
                AppHelper.backScan = false

                tipsColor.value = RustColors.toComposeColor(JIColor.BlackDesc40())
                tips.value = "正在扫描中，请将手机尽量靠近要添加的设备"

                val notGrantedPermissions = activity.notGrantedPermissions
                LogHelper.loge("notGrantedPermissions.value = $notGrantedPermissions")
                // With any permission missing, the tip still changes, but no scan starts and
                // bleStatus keeps its previous value.
                if (activity.notGrantedPermissions.isEmpty()) {
                    bleStatus.element = 1

                    activity.viewModel.resetScan()

                    if (bluetoothAdapter.isEnabled) {
                        if (bluetoothAdapter.enable()) {
                            if (bluetoothAdapter.bluetoothLeScanner != null) {
                                bluetoothAdapter.bluetoothLeScanner.startScan(scanCallback)
                            }
                        }
                    }
                }
            }

            Lifecycle.Event.ON_STOP -> {
                minijs.value.clear()
                tipsColor.value = RustColors.toComposeColor(JIColor.BlackDesc40())
                bottomTipsColor.value = RustColors.toComposeColor(JIColor.BlackDesc40())

                tips.value = "正在扫描中，请将手机尽量靠近要添加的设备"
                bottomTips.value = "请确保智能设备已连接电源，且位于手机附近"

                stayCount.value = 0

                activity.viewModel.resetScan()


                // stopScan matches the scan by callback instance, so it must be the same object
                // startScan received; it is only called while the adapter is enabled.
                if (bluetoothAdapter.bluetoothLeScanner != null) {
                    if (bluetoothAdapter.isEnabled) {
                        bluetoothAdapter.bluetoothLeScanner?.stopScan(scanCallback)
                    }
                }
            }
            else -> {}
        }
    }
}
