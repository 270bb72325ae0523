package com.rallato.app.ui.device.ice

import android.content.Context
import android.os.VibrationEffect
import android.os.Vibrator
import androidx.compose.runtime.MutableState
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.AppSession
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.DeviceFunction
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Click handler for a function toggle, with haptic feedback and a 500 ms debounce per code.
 */
internal class ItemClickAction(
    private val item: DeviceFunction,
    private val context: Context,
    private val coroutineScope: CoroutineScope,
    private val activity: FridgeDetailActivity,
    private val model: DeviceViewModel,
    private val noticeContent: MutableState<String>,
    private val isShowNotice: MutableState<Boolean>,
) : Function0<Unit> {
    override fun invoke() {
        // A code missing from the map counts as enabled.
        val isEnabled: Boolean = AppHelper.isButtonEnabled()[item.code] ?: true
        if (!isEnabled) {
            return
        }
        val vibrator: Vibrator = context.getSystemService("vibrator") as Vibrator
        // A 50 ms pulse at the default amplitude (-1).
        vibrator.vibrate(VibrationEffect.createOneShot(50, -1))
        LogHelper.loge("item.openStatus.value = " + item.openStatus.value)
        coroutineScope.launch {
            model.setFunctionStatus(activity.getDeviceId(), item.code, item.openStatus.value == 1L)
        }
        // Any non-zero status becomes 0; only 0 becomes 1.
        if (item.openStatus.value != 0L) {
            item.openStatus.value = 0L
        } else {
            item.openStatus.value = 1L
        }
        // This runs after the toggle, so the notice appears only when ice making is switched on.
        if (item.code == "ice_making" && AppSession.INSTANTCE.getParamNotificationCD(
                activity.getDeviceId(),
                item.code
            ) && item.openStatus.value == 1L
        ) {
            noticeContent.value = item.desc
            isShowNotice.value = true
        }
        // Debounce: block further clicks on this item for a short while
        AppHelper.isButtonEnabled().put(item.code, false)
        // Re-enables this code after 500 ms; clicks before then return early.
        coroutineScope.launch {
            delay(500L)
            AppHelper.isButtonEnabled().put(item.code, true)
        }
    }
}
