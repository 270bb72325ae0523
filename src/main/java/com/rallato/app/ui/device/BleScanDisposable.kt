/*
 * Clears the scan result list, restores the Bluetooth prompt text and releases the activity's
 * bleHelper when its Compose effect is disposed.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.rallato.app.model.BleScanResult

class BleScanDisposable(
    private val tips: MutableState<String>,
    private val activity: AddDeviceActivity,
    private val minijs: MutableState<SnapshotStateList<BleScanResult>>
) : DisposableEffectResult {

    /**
     * Runs once when the owning DisposableEffect leaves composition or restarts.
     */
    override fun dispose() {
        minijs.value.clear()
        tips.value = "需开启蓝牙以便查找附近蓝牙设备"
        activity.bleHelper.release()
    }
}
