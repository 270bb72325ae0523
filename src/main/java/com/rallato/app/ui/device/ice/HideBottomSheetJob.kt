/*
 * Suspending task that collapses the bottom sheet, but only while isBottomVisible reports it as
 * shown.
 */
package com.rallato.app.ui.device.ice

import androidx.compose.material.BottomSheetScaffoldState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.MutableState

@OptIn(ExperimentalMaterialApi::class)
internal class HideBottomSheetJob(
    private val isBottomVisible: MutableState<Boolean>,
    private val scaffoldState: BottomSheetScaffoldState
) {
    /**
     * Suspends until collapse finishes. The flag itself is not cleared here;
     * SheetVisibilityCollector clears it once the sheet stops being expanded.
     */
    suspend fun run() {
        if (isBottomVisible.value) {
            scaffoldState.bottomSheetState.collapse()
        }
    }
}
