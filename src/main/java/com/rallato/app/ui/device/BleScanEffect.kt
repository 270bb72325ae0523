/*
 * Builds the cleanup half of a Compose disposable effect. Invoking it with the scope does nothing
 * at once and returns a result. When the effect is disposed, that result empties the shared list
 * of found devices and stops the Bluetooth LE scan for the given callback.
 */
package com.rallato.app.ui.device

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Context
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import com.rallato.app.helper.AppHelper
import com.rallato.app.model.BleScanResult

internal class BleScanEffect(
    private val context: Context,
    private val bluetoothAdapter: BluetoothAdapter,
    private val scanCallback: BleScanCallback,
    private val minijs: MutableState<MutableList<BleScanResult>>
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        val context = context
        val bluetoothAdapter = bluetoothAdapter
        val scanCallback = scanCallback
        val minijs = minijs
        return object : DisposableEffectResult {
            override fun dispose() {
                // The list is cleared whether or not the scan can be stopped.
                ChooseWIFIActivity.minijsValue(minijs).clear()
                // Stopping is skipped unless BLE permissions are granted, a scanner exists and the
                // adapter is enabled. The cast means the context must be an Activity, or dispose
                // throws.
                if (AppHelper.checkBlePermissions(context as Activity) &&
                    bluetoothAdapter.bluetoothLeScanner != null &&
                    bluetoothAdapter.isEnabled
                ) {
                    bluetoothAdapter.bluetoothLeScanner?.stopScan(scanCallback)
                }
            }
        }
    }
}
