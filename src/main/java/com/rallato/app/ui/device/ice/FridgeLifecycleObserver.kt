package com.rallato.app.ui.device.ice

import androidx.compose.runtime.t1_2
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.DataSource
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.viewmodel.DeviceViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Refreshes device state each time the screen resumes.
 */
internal class FridgeLifecycleObserver(
    private val currentDevice: DeviceAppVO,
    private val coroutineScope: CoroutineScope,
    private val isShowIceWaterTips: t1_2,
    private val model: DeviceViewModel,
    private val activity: FridgeDetailActivity,
    private val fridgeFunctionList: t1_2
) : LifecycleEventObserver {

    override fun onStateChanged(
        source: LifecycleOwner,
        event: Lifecycle.Event
    ) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                // Recomputed on every resume: tips show only when power mode equals 2.
                FridgeDetailActivity.writeBoolViaState(isShowIceWaterTips, currentDevice.getPowerConfig().getMode() == 2L)
                LogHelper.loge("resume---------")
                // Rules are read from the currentDevice captured here, after loadDeviceDetail
                // finishes. An empty rule set leaves the previous function list untouched.
                coroutineScope.launch {
                    val deviceId = activity.getDeviceId()
                    model.loadDeviceDetail(deviceId)
                    if (currentDevice.getRules().isNotEmpty()) {
                        // Cleared first so the list is replaced rather than appended to.
                        FridgeDetailActivity.readSnapshotViaState(fridgeFunctionList).clear()
                        val functionList = FridgeDetailActivity.readSnapshotViaState(fridgeFunctionList)
                        val rules = currentDevice.getRules()
                        functionList.addAll(rules)
                    }
                }
            }

            Lifecycle.Event.ON_STOP -> {
                AppHelper.getDataSorce()
                val mOCK = DataSource.MOCK
            }

            else -> {}
        }
    }
}
