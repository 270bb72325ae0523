/*
 * Supplies the dispose step of a Compose DisposableEffect for Bluetooth scanning. When the effect
 * leaves composition, it empties the held device list and stops the LE scan that was started with
 * scanCallback.
 */
package com.rallato.app.ui.device.connect

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Context
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import com.rallato.app.helper.AppHelper
import com.rallato.app.model.BleDevice

internal class ScanCleanupEffect(
    private val context: Context,
    private val bluetoothAdapter: BluetoothAdapter,
    private val scanCallback: BleScanCallback,
    private val minijsState: MutableState<ArrayList<BleDevice>>
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        return object : DisposableEffectResult {
            override fun dispose() {
                // The list is cleared in place, so the state keeps the same list object.
                minijsState.value.clear()
                // The scan is stopped only when permissions pass, a scanner exists and the adapter
                // is on; context must be an Activity, or the cast throws.
                if (AppHelper.checkBlePermissions(context as Activity) && bluetoothAdapter.bluetoothLeScanner != null && bluetoothAdapter.isEnabled) {
                    bluetoothAdapter.bluetoothLeScanner?.stopScan(scanCallback)
                }
            }
        }
    }
}
