/*
 * Serves as the body of a Compose DisposableEffect: each call builds a fresh BleScanDisposable
 * over the same tips, activity and result list, so cleanup runs when the effect ends.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.rallato.app.model.BleScanResult

class BleScanDisposableFactory(
    private val tips: MutableState<String>,
    private val activity: AddDeviceActivity,
    private val minijs: MutableState<SnapshotStateList<BleScanResult>>
) : (DisposableEffectScope) -> DisposableEffectResult {

    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        return BleScanDisposable(tips, activity, minijs)
    }
}
