/*
 * Handles a tap on a dish mode. Every tap vibrates, but the rest runs only when the device is not
 * busy and its status is not UVSTORAGE. It then starts sending the mode in the background, makes
 * the tapped item the current mode with a copy of the stats at the same index in the temp list,
 * and stores the first stats list through AppHelper.
 */
package com.rallato.app.ui.device

import android.content.Context
import android.os.VibrationEffect
import android.os.Vibrator
import androidx.compose.runtime.MutableState
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.DeviceStatus
import com.rallato.app.model.CookModeStat
import com.rallato.app.model.Device2
import com.rallato.app.model.ModeItem
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class DishModeItemClick constructor(
	private val context: Context,
	private val currentDevice: Device2,
	private val coroutineScope: CoroutineScope,
	private val item: ModeItem,
	private val model: DeviceViewModel,
	private val dishModeListDelegate: MutableState<List<ModeItem>>,
	private val tempListDelegate: MutableState<List<ModeItem>>,
	private val currentModeDelegate: MutableState<ModeItem>
) : () -> Unit {
	override
	fun invoke() {

		val vibrator = context.getSystemService("vibrator") as Vibrator
		// A 20 ms one-shot at the default amplitude (-1) gives touch feedback even when the checks
		// below reject the tap.
		vibrator.vibrate(VibrationEffect.createOneShot(20L, -1))
		if (!currentDevice.isBusy()) {
			if (currentDevice.status().value != DeviceStatus.UVSTORAGE) {
				// launch returns at once, so the steps below run without waiting for the send.
				coroutineScope.launch(block = SavePredictTimeAction(model, currentDevice, item))
				// The same position is used to pick the matching entry from the temp list.
				val indexOf = DishModeActivity.dishModeList(dishModeListDelegate).indexOf(item)
				LogHelper.loge(
					"tList------" + DishModeActivity.tempList(tempListDelegate)
						.get(indexOf).modeStats() + " "
				)
				DishModeActivity.setCurrentMode(currentModeDelegate, item)
				// Wrapping the stats in a new ArrayList gives the current mode its own list, not
				// the temp list's.
				DishModeActivity.currentMode(currentModeDelegate)
					.setModeStats(ArrayList(DishModeActivity.tempList(tempListDelegate).get(indexOf).modeStats()))
				// Only the first element of modeStats is saved, with each entry converted by
				// CookModeStat.reTransform.
				AppHelper.setUserDeviceModeStatsList(DishModeActivity.currentMode(currentModeDelegate)
					.modeStats().get(0).map {
						CookModeStat.reTransform(it)
					})
				LogHelper.loge("currentMode ----------- " + DishModeActivity.tempList(tempListDelegate)
					.get(indexOf).modeStats())
			}
		}
	}
}
