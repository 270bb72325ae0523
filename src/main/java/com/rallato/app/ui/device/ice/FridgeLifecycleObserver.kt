/*
 * Reacts to the host's lifecycle events. On each resume it sets the ice-water tips flag, then
 * launches a coroutine on the given scope that refreshes the device through the view model and
 * reloads the function list from the device's rules. Because that work runs in a coroutine, it
 * completes after onStateChanged has returned. On stop it only reads the data source values, and
 * it ignores every other event.
 */
package com.rallato.app.ui.device.ice

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.DataSource
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.FunctionClone
import com.rallato.app.viewmodel.DeviceViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class FridgeLifecycleObserver(
    private val currentDevice: DeviceAppVO,
    private val coroutineScope: CoroutineScope,
    private val isShowIceWaterTips: MutableState<Boolean>,
    private val model: DeviceViewModel,
    private val activity: FridgeDetailActivity,
    private val fridgeFunctionList: MutableState<SnapshotStateList<FunctionClone>>
) : LifecycleEventObserver {

    override fun onStateChanged(
        source: LifecycleOwner,
        event: Lifecycle.Event
    ) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                // The flag is true only when displayType equals 2, and it is recomputed on every
                // resume from the currentDevice captured at construction.
                FridgeDetailActivity.writeBoolViaState(isShowIceWaterTips, currentDevice.powerConfig.displayType == 2L)
                LogHelper.loge("resume---------")
                coroutineScope.launch {
                    val deviceId = activity.deviceId
                    model.refreshDevice(deviceId)
                    // The list is rebuilt only when rules exist, so with no rules the previous
                    // entries stay; clearing first keeps repeated resumes from adding the same
                    // rules twice.
                    if (currentDevice.rules.isNotEmpty()) {
                        FridgeDetailActivity.readSnapshotViaState(fridgeFunctionList).clear()
                        val functionList = FridgeDetailActivity.readSnapshotViaState(fridgeFunctionList)
                        val rules = currentDevice.rules
                        functionList.addAll(rules)
                    }
                }
            }

            Lifecycle.Event.ON_STOP -> {
                AppHelper.dataSorce
                val mOCK = DataSource.MOCK
            }

            else -> {}
        }
    }
}
