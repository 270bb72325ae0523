package com.rallato.app.ui.device.ice

import androidx.compose.material.l_2
import androidx.compose.runtime.MutableState

internal class HideBottomSheetJob(
    private val isBottomVisible: MutableState<Boolean>,
    private val scaffoldState: l_2
) {
    suspend fun run() {
        // Does nothing unless isBottomVisible is true.
        if (isBottomVisible.value) {
            scaffoldState.a().b()
        }
    }
}
