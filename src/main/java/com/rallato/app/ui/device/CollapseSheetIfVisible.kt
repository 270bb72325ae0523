package com.rallato.app.ui.device

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.l_2
import androidx.compose.runtime.MutableState

class CollapseSheetIfVisible(
    private val isBottomVisible: MutableState<Boolean>,
    private val scaffoldState: l_2,
) {
    @OptIn(ExperimentalMaterialApi::class)
    suspend fun run() {
        // The scaffold call runs only while the bottom flag is true; otherwise run returns at
        // once.
        if (isBottomVisible.value) {
            scaffoldState.a().b()
        }
    }
}
