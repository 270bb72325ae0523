/*
 * Runs when the scan effect leaves composition: it empties the device list, restores the
 * Bluetooth-needed tip and calls release on the activity's view model.
 */
package com.rallato.app.ui.device.connect

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

import com.rallato.app.model.BleDevice

internal class ClearScanOnDispose(
    private val tips: MutableState<String>,
    private val activity: AddDeviceActivity,
    private val minijs: MutableState<SnapshotStateList<BleDevice>>
) : DisposableEffectResult {
    override fun dispose() {
        minijs.value.clear()

        tips.value = "需开启蓝牙以便查找附近蓝牙设备"

        activity.viewModel.release()
    }
}
