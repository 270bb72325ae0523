/*
 * Coroutine body that sends the tapped dish mode, then copies the device's predicted execution
 * time into currentDevice and refreshes it when the send succeeds.
 */
package com.rallato.app.ui.device

import com.rallato.app.helper.LogHelper
import com.rallato.app.model.ModeItem
import com.rallato.app.model.Device2
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope

class SavePredictTimeAction(
	private val model: DeviceViewModel,
	private val currentDevice: Device2,
	private val item: ModeItem
) : suspend (CoroutineScope) -> Unit {
	override suspend fun invoke(scope: CoroutineScope) {
		model.sendDishMode(
			currentDevice.deviceId(),
			item.modeType(),
			item.modeLevel(),
			item.modeOption(),
			item.modeExtra()
		)
		// Checked after sendDishMode returns, and a null result counts as failure because only
		// true passes.
		if (model.modeResult().value == true) {
			currentDevice.predictExecTime().value =
				model.deviceData().device.current.predictExecTime.get()
				.toLong().toInt()
			LogHelper.loge("component ----- currentDevice.predictExecTime = " + currentDevice.predictExecTime())
			model.refreshPredictTime()
		}
	}
}
