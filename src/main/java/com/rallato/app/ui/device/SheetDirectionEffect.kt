/*
 * Suspends while collecting the drawer offset, setting direction from whether each new value is
 * above or below the previous one.
 */
package com.rallato.app.ui.device

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ScaffoldState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow

@OptIn(ExperimentalMaterialApi::class)
suspend fun sheetDirectionEffect(
    scaffoldState: ScaffoldState,
    previousProgress: MutableState<Float>,
    direction: MutableState<String>,
) {
    snapshotFlow {
        scaffoldState.drawerState.offset
    }.collect {
        when {
            it > previousProgress.value -> {
                direction.value = "Expanding"
            }
            it < previousProgress.value -> {
                direction.value = "Collapsing"
            }
        }
        // Saved after comparing, so the next value compares with this one; e.g. 10 then 25 sets
        // Expanding.
        previousProgress.value = it
    }
}
