/*
 * Ties BLE scanning to the screen's lifecycle. On resume it refreshes the shown Wi-Fi name and
 * starts a scan with the given BleScanCallback, and on stop it stops the scan for that same
 * callback. Both steps require BLE permissions and an enabled adapter, and all other lifecycle
 * events are ignored.
 */
package com.rallato.app.ui.device.connect

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.rallato.app.helper.AppHelper

internal class BleScanLifecycleObserver(
    private val wifiName: MutableState<String>,
    private val context: Context,
    private val bluetoothAdapter: BluetoothAdapter,
    private val scanCallback: BleScanCallback
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                wifiName.value = AppHelper.connectedWifi
                // The cast throws if the context passed in is not an Activity.
                if (AppHelper.checkBlePermissions(context as Activity)) {
                    // Because of short-circuit evaluation, enable() runs only when the adapter is
                    // already on. The scanner reference is null-checked before use.
                    if (bluetoothAdapter.isEnabled && bluetoothAdapter.enable() &&
                        bluetoothAdapter.bluetoothLeScanner != null
                    ) {
                        bluetoothAdapter.bluetoothLeScanner.startScan(scanCallback)
                    }
                }
            }

            Lifecycle.Event.ON_STOP -> {
                if (AppHelper.checkBlePermissions(context as Activity) &&
                    bluetoothAdapter.bluetoothLeScanner != null && bluetoothAdapter.isEnabled
                ) {
                    // The scanner identifies which scan to end by the callback instance, so this
                    // must be the same object that was passed to startScan.
                    bluetoothAdapter.bluetoothLeScanner?.stopScan(scanCallback)
                }
            }

            else -> {}
        }
    }
}
