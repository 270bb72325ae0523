/*
 * Handles a tap on a device function item: if the shared enabled map allows the item's code, it
 * vibrates briefly, flips the item's open state, sends that state to the view model and locks the
 * code for 500 ms.
 */
package com.rallato.app.ui.device.cook

import android.content.Context
import android.os.VibrationEffect
import android.os.Vibrator
import androidx.compose.runtime.MutableState
import com.rallato.app.component.ToastHelper
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.AppSession
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceStatus
import com.rallato.app.model.FunctionClone
import com.rallato.app.viewmodel.DeviceViewModel
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ItemClickAction(
    private val item: FunctionClone,
    private val context: Context,
    private val scope: CoroutineScope,
    private val model: DeviceViewModel,
    private val currentDevice: DeviceAppVO
) : () -> Unit {
    override fun invoke() {
        val isEnabled = AppHelper.isButtonEnabled[item.code] ?: true  // 如果未找到，则默认enable
        LogHelper.loge("click-=---=-==---"+item.code)
        if (!isEnabled) {  // 如果按钮disable，直接返回
            return
        }
        // 振动
        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        vibrator.vibrate(VibrationEffect.createOneShot(50, VibrationEffect.DEFAULT_AMPLITUDE))
        LogHelper.loge("item.openStatus.value = "+item.openStatus.value)
        // Any nonzero state, not only 1, counts as open and is set to 0; only 0 becomes 1.
        if (item.openStatus.value != 0L) {
            item.openStatus.value = 0
        } else {
            item.openStatus.value = 1
        }

        // 调用updateItemStatus函数更新状态
        scope.launch {
            // Sends true only when the new state is 1; this runs in its own coroutine, so the lock
            // below is set without waiting for it.
            model.switchFunction(currentDevice.deviceId, item.code, item.openStatus.value == 1L)
        }

        // 临时disable按钮
        AppHelper.isButtonEnabled[item.code] = false
        scope.launch {
            delay(500)
            AppHelper.isButtonEnabled[item.code] = true
        }
    }
}
