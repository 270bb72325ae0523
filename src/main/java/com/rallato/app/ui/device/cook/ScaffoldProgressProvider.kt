/*
 * Reads the sheet's current progress, and because snapshotFlow calls it, each change to that state
 * produces a fresh emission.
 */
package com.rallato.app.ui.device.cook

import androidx.compose.material.BottomSheetScaffoldState
import androidx.compose.material.ExperimentalMaterialApi

@OptIn(ExperimentalMaterialApi::class)
class ScaffoldProgressProvider(
    private val scaffoldState: BottomSheetScaffoldState
) : () -> Float {
    override fun invoke(): Float {
        return this.scaffoldState.bottomSheetState.progress
    }
}
