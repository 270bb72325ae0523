/*
 * Handles a tap on a dish function: if its button is enabled, it vibrates for 50 ms, flips the
 * open status, sends that status to the view model in a coroutine, and locks the button until
 * another coroutine re-enables it.
 */
package com.rallato.app.ui.device

import android.content.Context
import android.os.VibrationEffect
import android.os.Vibrator
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.Device2
import com.rallato.app.model.DishFunction
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Item 点击事件处理
class ItemClickHandler(
    private val item: DishFunction,
    private val context: Context,
    private val coroutineScope: CoroutineScope,
    private val model: DeviceViewModel,
    private val currentDevice: Device2
) : () -> Unit {
    override fun invoke() {
        // A function missing from the enabled map counts as enabled.
        val isEnabled = AppHelper.isButtonEnabled()[item.functionId] ?: true
        LogHelper.loge("click-=---=-==---${item.functionId}")
        if (isEnabled) {
            val vib: Vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            vib.vibrate(VibrationEffect.createOneShot(50, VibrationEffect.DEFAULT_AMPLITUDE))
            LogHelper.loge("item.openStatus.value = ${item.openStatus.value}")
            // Any nonzero Number counts as open and becomes 0L; zero becomes 1L.
            if ((item.openStatus.value as Number).toLong() != 0L) {
                item.openStatus.value = 0L
            } else {
                item.openStatus.value = 1L
            }

            // Launched after the toggle, so the task sends the new status.
            coroutineScope.launch {
                UpdateDeviceStatusTask(model, currentDevice, item)
            }

            AppHelper.isButtonEnabled()[item.functionId] = false
            coroutineScope.launch {
                ResetButtonEnabledTask(item)
            }
        }
    }
}
