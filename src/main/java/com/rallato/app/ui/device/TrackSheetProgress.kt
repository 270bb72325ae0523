/*
 * Collects a float read from the scaffold state and records which way it last moved, keeping the
 * previous value for the next comparison.
 */
package com.rallato.app.ui.device

import androidx.compose.material.l_2
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow

class TrackSheetProgress(
    private val scaffoldState: l_2,
    private val previousProgress: MutableState<Float>,
    private val direction: MutableState<String>,
) {
    suspend fun run() {
        // 监听 scaffoldState 的进度变化
        snapshotFlow { scaffoldState.a().e() }.collect { progress ->
            if (progress > previousProgress.value) {
                direction.value = "Expanding"
            } else if (progress < previousProgress.value) {
                direction.value = "Collapsing"
            }
            // Stored after the comparison. With previous 0.4 and new 0.6, direction becomes
            // "Expanding" and 0.6 is kept. An equal value leaves direction unchanged.
            previousProgress.value = progress
        }
    }
}
