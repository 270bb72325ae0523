/*
 * Handles a mode switch toggle. It may show the row's notice when a session check passes, then
 * flips the row's checked flag and writes the matching 1 or 0 value into the current mode and list
 * one. The updated lists are then pushed onto the current program. It refreshes the shared user
 * status list and reset flag the same way as the reload routine, and launches a save in the given
 * scope.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.AppSession
import com.rallato.app.model.DeviceModeItem
import com.rallato.app.model.DeviceModel
import com.rallato.app.viewmodel.ProgramViewModel
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ToggleModeAction(
    private val item: DeviceModeItem,
    private val activity: ProgramDetailActivity,
    private val tempUserStatusList: Ref.ObjectRef<Any?>,
    private val coroutineScope: CoroutineScope,
    private val noticeContent: MutableState<String>,
    private val isShowNotice: MutableState<Boolean>,
    private val currentMode: MutableState<*>,
    private val list1: MutableState<*>,
    private val list2: MutableState<*>,
    private val isShowReset: MutableState<Boolean>,
    private val model: ProgramViewModel,
    private val agrateDefaultId: MutableState<*>,
    private val agrateDefaultValue: MutableState<Int>,
    private val agrateDefaultCode: MutableState<*>
) : (Boolean) -> Unit {
    override fun invoke(on: Boolean) {
        if (on) {
            if (item.notice.isNotEmpty()) {
                // The notice shows only if this session check for the device and item id passes;
                // the same key is then recorded through putParamNotificationCD.
                if (AppSession.INSTANTCE.getParamNotificationCD(activity.deviceId, item.id.toString())) {
                    setStringState(noticeContent, item.notice)
                    setBooleanState(isShowNotice, true)
                    AppSession.INSTANTCE.putParamNotificationCD(activity.deviceId, item.id.toString())

                }

            }
        }
        // Flips from the item's own state; the on argument only gates the notice.
        item.checked.value = !item.checked.value
        // The item must be in the current mode's items, or indexOf gives -1 and get throws. list1
        // is written at the same index, so its order must match.
        val itemIndex = getCurrentMode(currentMode).items.indexOf(item)

        val modeItem = getCurrentMode(currentMode).items.get(itemIndex)
        modeItem.value = if (item.checked.value) 1L else 0L
        getCurrentMode(currentMode).items.set(itemIndex, modeItem)
        getList1(list1).set(itemIndex, modeItem)

        (AppHelper.currentDevice.currentProgram.get() as DeviceModel).allItems = getList1(list1) + getList2(list2)
        (AppHelper.currentDevice.currentProgram.get() as DeviceModel).list2Items = getList2(list2)
        (AppHelper.currentDevice.currentProgram.get() as DeviceModel).list1Items = getList1(list1)
        tempUserStatusList.element = (AppHelper.currentDevice.currentProgram.get() as DeviceModel).userStatusList
        AppHelper.userDeviceModeStatsList = (tempUserStatusList.element as List<DeviceModeItem>).map {
            DeviceModeItem.reTransform(
                it
            )
        }
        // the reset option stays visible while any item differs from its default
        var isAllReset = true
        for (item in tempUserStatusList.element as List<DeviceModeItem>) {
            if (item.value != item.defaultValue) {
                setBooleanState(isShowReset, true)
                isAllReset = false
            }
        }
        if (isAllReset) {
            setBooleanState(isShowReset, false)
        }
        // Launched last, so the save runs after all state updates, and invoke returns without
        // waiting for it.
        coroutineScope.launch {
            saveSimpleModeStatsOnlyCoroutine(
                model, activity,
                agrateDefaultId, agrateDefaultValue, agrateDefaultCode,
            )
        }
    }
}
