/*
 * Starts a BLE scan with the shared BleScanCallback when the owner resumes, after refreshing the
 * connected Wi-Fi name state, and stops that scan when the owner stops. Both branches cast context
 * to Activity for the permission check, so an Activity context is required. Other lifecycle events
 * do nothing.
 */
package com.rallato.app.ui.device

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.rallato.app.helper.AppHelper

class BleScanLifecycleObserver(
    private val wifiName: MutableState<String>,
    private val context: Context,
    private val bluetoothAdapter: BluetoothAdapter,
    private val scanCallback: BleScanCallback
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                wifiName.value = AppHelper.getConnectedWifi()
                // The checks short-circuit in order: enable() is reached only if the adapter is
                // already on, and the scan starts only when enable() returns true and an LE
                // scanner exists.
                if (AppHelper.checkBlePermissions(context as Activity) &&
                    bluetoothAdapter.isEnabled &&
                    bluetoothAdapter.enable() &&
                    bluetoothAdapter.bluetoothLeScanner != null
                ) {
                    bluetoothAdapter.bluetoothLeScanner.startScan(scanCallback)
                }
            }

            Lifecycle.Event.ON_STOP -> {
                if (AppHelper.checkBlePermissions(context as Activity) &&
                    bluetoothAdapter.bluetoothLeScanner != null &&
                    bluetoothAdapter.isEnabled
                ) {
                    bluetoothAdapter.bluetoothLeScanner?.stopScan(scanCallback)
                }
            }

            else -> {}
        }
    }
}
