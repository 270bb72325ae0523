/*
 * Handles a tap on a mode item by branching on the device's work state. In EXCEPTION nothing
 * happens. An idle device records the mode as pending and toggles the bottom sheet. A working
 * device expands the detail view only for the mode that is already running.
 */
package com.rallato.app.ui.device.cook

import androidx.compose.runtime.MutableState
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceFuncItemClone
import com.rallato.app.model.DeviceStatus
import kotlin.jvm.internal.Ref

class ModeItemSelectListener(
    private val currentDevice: Ref.ObjectRef<DeviceAppVO>,
    private val item: DeviceFuncItemClone,
    private val currentFunc: MutableState<DeviceFuncItemClone>,
    private val modeName: MutableState<String>,
    private val isFull: MutableState<Boolean>,
    private val openBottomSheet: MutableState<Boolean>
) : Function1<DeviceFuncItemClone, Unit> {
    /**
     * Acts on the item given to the constructor; the selected argument is not read. A working
     * device in some other mode falls through both branches, and nothing changes.
     */
    override fun invoke(selected: DeviceFuncItemClone) {
        val device = currentDevice.element as DeviceAppVO
        if (device.workState.value == DeviceStatus.EXCEPTION) {
            return
        }
        if (device.workState.value == DeviceStatus.UNUSED) {
            CookerHoodModeActivity.setCurrentFunc(currentFunc, item)
            LogHelper.loge("1111111 -------- ${CookerHoodModeActivity.getCurrentFunc(currentFunc)}\n  $item")
            // tipState becomes the mode name, which the else-if branch later compares against.
            device.tipState.value = item.name
            CookerHoodModeActivity.setOpenBottomSheet(
                openBottomSheet,
                !CookerHoodModeActivity.isOpenBottomSheet(openBottomSheet)
            )
            LogHelper.loge("2222222 -------- ${CookerHoodModeActivity.getCurrentFunc(currentFunc)}  $item\n  ${device.currentMode}")
        } else if (item.name == device.tipState.value) {
            CookerHoodModeActivity.setCurrentFunc(currentFunc, item)
            CookerHoodModeActivity.setModeName(modeName, item.name)
            CookerHoodModeActivity.setFull(isFull, !CookerHoodModeActivity.isFull(isFull))
        }

    }
}
