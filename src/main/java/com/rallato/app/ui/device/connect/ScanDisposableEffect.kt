/*
 * Body for a DisposableEffect that does no setup of its own. It returns a ClearScanOnDispose built
 * from the same tips, activity and minijs, so leaving composition clears the list and releases the
 * view model.
 */
package com.rallato.app.ui.device.connect

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

import com.rallato.app.model.BleDevice

internal class ScanDisposableEffect(
    private val tips: MutableState<String>,
    private val activity: AddDeviceActivity,
    private val minijs: MutableState<SnapshotStateList<BleDevice>>
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(disposableEffectScope: DisposableEffectScope): DisposableEffectResult =
        ClearScanOnDispose(tips, activity, minijs)
}
