/*
 * Handles a tap on one cooker-hood function item as a () -> Unit. A tap first passes the per-code
 * debounce in AppHelper.isButtonEnabled, vibrates, and is refused on a device exception or an
 * active child lock. It may then show the item's description once as a notice. Next it flips
 * item.openStatus locally and sends the new value through DeviceViewModel.sendFunc in a coroutine.
 * If model.updateResult is false after the send, the flip is reversed, and the code stays blocked
 * for 500 ms whatever the send does.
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

/**
 * Holds the screen's notice states and the current device by reference; currentDevice is a
 * Ref.ObjectRef, so invoke reads whichever device element holds at click time.
 */
class HoodFunctionClickAction(
    private val item: FunctionClone,
    private val context: Context,
    private val currentDevice: Ref.ObjectRef<DeviceAppVO>,
    private val activity: CookerHoodModeActivity,
    private val coroutineScope: CoroutineScope,
    private val noticeContent: MutableState<String>,
    private val noticeTitle: MutableState<String>,
    private val noticeImg: MutableState<String>,
    private val noticeUrl: MutableState<String>,
    private val isShowNotice: MutableState<Boolean>,
    private val model: DeviceViewModel
) : () -> Unit {

    override fun invoke() {
        LogHelper.loge("click-=---=-==---" + item.code)
        // Only an explicit false blocks the click. A code with no entry yet reads as null and
        // passes.
        if (AppHelper.isButtonEnabled[item.code] == false) {
            return
        }
        // The vibration comes before the exception and lock checks, so even refused taps give
        // haptic feedback.
        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        // 50 ms pulse. -1 is VibrationEffect.DEFAULT_AMPLITUDE.
        vibrator.vibrate(VibrationEffect.createOneShot(50, -1))

        // Checked before the child lock, so a device in exception state shows this toast even when
        // it is also locked.
        if (currentDevice.element.workState.value == DeviceStatus.EXCEPTION) {
            ToastHelper.showContextToast(context, "设备异常，不可操作")
            return
        }

        // Items marked childLockSettable ignore the lock, and the lock blocks only while the
        // device is running.
        if (!item.childLockSettable && currentDevice.element.lockedState.value && currentDevice.element.running) {
            ToastHelper.showContextToast(context, "童锁锁定，不可操作")
            return
        }

        // The notice shows only while the item is off (0) and the per-device, per-code check
        // allows it. The put call then records it so it is not repeated.
        if (item.desc.isNotEmpty() && AppSession.INSTANTCE.getParamNotificationCD(
                activity.deviceId,
                item.code
            ) && item.openStatus.value == 0.toLong()
        ) {
            // Title, image and link are blanked so values left from an earlier notice do not show
            // with this description.
            noticeContent.value = item.desc
            noticeTitle.value = ""
            noticeImg.value = ""
            noticeUrl.value = ""
            isShowNotice.value = true
            AppSession.INSTANTCE.putParamNotificationCD(activity.deviceId, item.code)
        }
        // The status flips before sending, so the command carries the new value. For
        // switchOnAndOff 1 becomes 0 and anything else 1; for other codes 0 becomes 1 and anything
        // else 0.
        if (item.code == "switchOnAndOff") {
            // The label is rewritten along with the status, so the shown name and the command sent
            // below always agree.
            if (item.openStatus.value == 1.toLong()) {
                item.name = "未开机"
                item.openStatus.value = 0.toLong()
            } else {
                item.name = "已开机"
                item.openStatus.value = 1.toLong()
            }
        } else {
            if (item.openStatus.value == 0.toLong()) {
                item.openStatus.value = 1.toLong()
            } else {
                item.openStatus.value = 0.toLong()
            }
        }
        LogHelper.loge("item.openStatus.value = ${item.openStatus.value == 1.toLong()}")
        coroutineScope.launch {
            // After the flip openStatus is always 0 or 1, so this sends "0" or "1" matching the
            // new local state.
            model.sendFunc(
                currentDevice.element.deviceId, item.code, ((if (item.openStatus.value == 0.toLong()) {
                    0
                } else {
                    1
                })).toString()
            )
            // If the device reports not running after the command, the local flip is undone.
            if (model.updateResult.value == false) {
                // openStatus is read again after sendFunc suspends, so this flips whatever value
                // is current then.
                if (item.openStatus.value != 0.toLong()) {
                    item.openStatus.value = 0.toLong()
                } else {
                    item.openStatus.value = 1.toLong()
                }
            }
        }

        // Blocks this code for 500 ms so quick repeat taps return at the check above.
        AppHelper.isButtonEnabled[item.code] = false
        // The re-enable runs in its own coroutine, apart from the send, so the 500 ms window ends
        // whether or not sendFunc has returned.
        coroutineScope.launch {
            delay(500)
            AppHelper.isButtonEnabled[item.code] = true
        }
        coroutineScope.launch {
            if (item.affectPredictExecTime) {
                delay(2000)
            }
        }
    }
}
