/*
 * Handles a tap on a dish mode. It always gives a 20 ms haptic pulse at default amplitude. Only
 * when the device is idle and not in UV storage does it start saving the mode in the background.
 * It then makes the mode current at once, copies its stats from the matching temp-list entry and
 * publishes them to AppHelper.
 */
package com.rallato.app.ui.device.cook

import android.content.Context
import android.os.VibrationEffect
import android.os.Vibrator

import androidx.compose.runtime.MutableState

import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceModeClone
import com.rallato.app.model.UserDeviceModeStatsClone
import com.rallato.app.model.WorkState
import com.rallato.app.viewmodel.DeviceViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class DishModeClickAction(
    private val context: Context,
    private val currentDevice: DeviceAppVO,
    private val coroutineScope: CoroutineScope,
    private val item: DeviceModeClone,
    private val model: DeviceViewModel,
    private val dishModeListDelegate: MutableState<List<DeviceModeClone>>,
    private val tempListDelegate: MutableState<List<DeviceModeClone>>,
    private val currentModeDelegate: MutableState<DeviceModeClone>,
) : () -> Unit {
    override fun invoke() {
        (
            context.getSystemService(
                "vibrator",
            ) as Vibrator
        ).vibrate(VibrationEffect.createOneShot(20, -1))
        // Modes can't be switched while running or in UV storage
        if (!currentDevice.running) {
            val workState = currentDevice.workState.value
            if (workState == WorkState.UVSTORAGE) {
                return
            }

            // launch returns at once, so the state changes below happen before the device accepts
            // the mode; DishModeSaveCoroutine updates currentDevice only on success.
            coroutineScope.launch { DishModeSaveCoroutine(model, currentDevice, item)() }
            // pos comes from the picker list but indexes the temp list, so both must hold the same
            // modes in the same order; an item missing from the picker gives -1, and the lookups
            // below throw.
            val pos = DishModeActivity.forwardReadPickerSnapshot(dishModeListDelegate).indexOf(item)
            LogHelper.loge("tList------" + DishModeActivity.forwardReadItemList(tempListDelegate)[pos].modeStatsList + " ")
            DishModeActivity.forwardWriteDeviceDetail(currentModeDelegate, item)
            val modeStats = DishModeActivity.forwardReadItemList(tempListDelegate)[pos].modeStatsList

            // Storing a new ArrayList keeps the current mode from sharing the temp entry's list
            // object, though the elements themselves are still shared.
            DishModeActivity.forwardReadDeviceDetail(currentModeDelegate).modeStatsList = ArrayList(modeStats)
            // Only the first stats entry is published, so an empty stats list throws here.
            AppHelper.userDeviceModeStatsList = (
                DishModeActivity.forwardReadDeviceDetail(currentModeDelegate).modeStatsList[0]
                    .map { UserDeviceModeStatsClone.reTransform(it) }
            )
            LogHelper.loge("currentMode ----------- " + DishModeActivity.forwardReadItemList(tempListDelegate)[pos].modeStatsList)
        }
    }
}
