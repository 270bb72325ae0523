/*
 * Resets the first group of mode stats to their defaults and publishes them to
 * AppHelper.userDeviceModeStatsList. It then resets the first bottom image and hides the reset
 * control. Finally it launches ModeStatsSyncCoroutine, which reads that list, and calls onParam
 * without waiting for the sync.
 */
package com.rallato.app.component

import com.rallato.app.R
import com.rallato.app.helper.AppHelper
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.UserDeviceModeStatsClone
import com.rallato.app.viewmodel.DeviceViewModel
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ModeStatsUpdateAction(
    private val modeStasList: List<List<UserDeviceModeStatsClone>>,
    private val coroutineScope: CoroutineScope,
    private val onParam: () -> Unit,
    private val firstBottomImgId: MutableState<Int>,
    private val isShowReset: MutableState<Boolean>,
    private val model: DeviceViewModel,
    private val currentDevice: DeviceAppVO,
    private val currentModeId: String,
    private val showTime: MutableState<Int>
) : () -> Unit {
    override fun invoke() {
        // Reset the first group of stats to their default values
        modeStasList[0].forEach { stats ->
            stats.value = stats.defaultValue
            // A stat is checked only when its value is exactly 1: a default of 1 checks it, while
            // 0 or 2 unchecks it.
            stats.isCheked.value = stats.value == 1L
        }
        // This must be assigned before the launch below, since the sync sends whatever this list
        // holds.
        AppHelper.userDeviceModeStatsList =
            modeStasList[0].map { clone -> UserDeviceModeStatsClone.reTransform(clone) }
        firstBottomImgId.value = R.drawable.ic_new_param_unselected_big
        isShowReset.value = false
        coroutineScope.launch {
            ModeStatsSyncCoroutine(model, currentDevice, currentModeId, showTime).invoke()
        }
        onParam()
    }
}
