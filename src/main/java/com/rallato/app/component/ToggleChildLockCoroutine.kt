/*
 * Flips a device's child lock. It sends a command chosen from the current flag and inverts the
 * flag. It then copies the new value into the device at the current home index in the shared list.
 */
package com.rallato.app.component

import androidx.compose.runtime.MutableState
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.viewmodel.DeviceViewModel
import kotlin.jvm.internal.Ref

class ToggleChildLockCoroutine(
    private val isNewLocked: Ref.ObjectRef<MutableState<Boolean>>,
    private val item: MutableState<DeviceAppVO>
) {
    suspend operator fun invoke() {
        // The command follows the state before the flip: true sends close_child_lock, false sends
        // open_child_lock.
        DeviceViewModel.INSTANTCE.setChildLock(
            item.value.deviceId,
            if (isNewLocked.element.value) "close_child_lock" else "open_child_lock"
        )
        LogHelper.loge("111111111111  " + isNewLocked.element)
        isNewLocked.element.value = !isNewLocked.element.value
        LogHelper.loge("222222222222  " + isNewLocked.element)
        // The cast throws if that list entry is not a DeviceAppVO.
        val device =
            (AppHelper.deviceList.get(AppHelper.currentHomeIndex) as DeviceAppVO)
        device.lockedState.value = isNewLocked.element.value
        LogHelper.loge("333333333  " + device.lockedState.value)
    }

}
