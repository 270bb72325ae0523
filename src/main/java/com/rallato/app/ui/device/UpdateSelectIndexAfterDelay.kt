/*
 * After a 100 ms pause, copies AppHelper.selectIndex into the selected mode index, capped at the
 * last index of the user modes.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState
import com.rallato.app.helper.AppHelper
import com.rallato.app.model.DeviceModeClone
import kotlinx.coroutines.delay

suspend fun updateSelectIndexAfterDelay(selectedModeIndex: MutableState<Int>, userModesDelegate: MutableState<List<DeviceModeClone>>) {
    delay(100)
    // E.g. selectIndex 5 with 3 modes gives 2, and with no modes the result is -1.
    selectedModeIndex.value =
        if (AppHelper.selectIndex + 1 > userModesDelegate.value.size) userModesDelegate.value.size - 1 else AppHelper.selectIndex
}
