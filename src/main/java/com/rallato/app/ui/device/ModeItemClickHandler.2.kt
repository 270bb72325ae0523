/*
 * Handles a tap on a wash mode card, using the status of the current device. Nothing happens while
 * editing or on EXCEPTION. ENDED shows a toast asking the user to take the clothes out first.
 * While any other non-UNUSED status is set, tapping the running mode toggles the full-parameter
 * view. When the device is UNUSED, the handler records whether the previously selected mode was
 * enabled, makes the constructor's item the current mode, writes its code to the device and
 * toggles the bottom sheet.
 */
package com.rallato.app.ui.device

import android.content.Context
import androidx.compose.runtime.MutableState
import com.rallato.app.component.ToastHelper
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.Device2
import com.rallato.app.model.ModeItem
import com.rallato.app.model.DeviceStatus
import com.rallato.app.viewmodel.DeviceViewModel

class ModeItemClickHandler(
    private val currentDevice: Device2,
    private val context: Context,
    private val item: ModeItem,
    private val model: DeviceViewModel,
    private val isEditing: MutableState<Boolean>,
    private val isFullParam: MutableState<Boolean>,
    private val preChangeModeId: MutableState<String>,
    private val currentMode: MutableState<ModeItem>,
    private val usermodeList: MutableState<List<ModeItem>>,
    private val preChangeModeStatus: MutableState<Boolean>,
    private val openBottomSheet: MutableState<Boolean>,
) : (ModeItem) -> Unit {
    override fun invoke(it: ModeItem) {

        if (WashModeListActivity.getIsEditing(isEditing)) {
            return
        }
        if (currentDevice.status().value == DeviceStatus.EXCEPTION) {
            return
        }
        if (currentDevice.status().value == DeviceStatus.ENDED) {
            ToastHelper.show(context, "洗涤完成后未取衣，请先取衣")
            return
        }


        // For non-UNUSED statuses, only a tap on the mode whose code equals the device's current
        // mode code has any effect.
        if (currentDevice.status().value != DeviceStatus.UNUSED) {
            if (item.code() == currentDevice.modeCode().value) {

                WashModeListActivity.setIsFullParam(isFullParam, !WashModeListActivity.getIsFullParam(isFullParam))

            }
        } else {


            // This runs only when the shared stats list is non-empty and the remembered id differs
            // from the current mode's id, so repeated taps without a mode change skip the lookup.
            if (AppHelper.userDeviceModeStatsList.isNotEmpty() && WashModeListActivity.getPreChangeModeId(preChangeModeId) != WashModeListActivity.getCurrentMode(currentMode).id()) {
                WashModeListActivity.setPreChangeModeId(preChangeModeId, WashModeListActivity.getCurrentMode(currentMode).id())
                // Look the mode up among user modes first, otherwise among the device's built-in modes
                if (WashModeListActivity.getUsermodeList(usermodeList).find { it.id() == WashModeListActivity.getPreChangeModeId(preChangeModeId) } != null) {

                    // The recorded status is true only if a matching mode is found and its enabled
                    // value is exactly true; no match gives false.
                    WashModeListActivity.setPreChangeModeStatus(preChangeModeStatus, model.store().device.current.userModes.get().map { ModeItem.transform(it) }.find { it.id() == WashModeListActivity.getPreChangeModeId(preChangeModeId) }?.enabledState()?.value == true)
                } else {
                    WashModeListActivity.setPreChangeModeStatus(preChangeModeStatus, model.store().device.current.modes.get().map { ModeItem.transform(it) }.find { it.id() == WashModeListActivity.getPreChangeModeId(preChangeModeId) }?.enabledState()?.value == true)
                }

            }
            // Choosing a different mode empties the shared stats list, so the block above is
            // skipped on later taps until that list is filled again.
            if (WashModeListActivity.getCurrentMode(currentMode) != item) {
                AppHelper.userDeviceModeStatsList = listOf()
            }
            WashModeListActivity.setCurrentMode(currentMode, item)
            currentDevice.modeCode().value = item.code()
            // This toggles rather than sets the sheet, so a second tap while UNUSED closes it
            // again.
            WashModeListActivity.setOpenBottomSheet(openBottomSheet, !WashModeListActivity.getOpenBottomSheet(openBottomSheet))
            LogHelper.loge("1111111 -------- ${WashModeListActivity.getCurrentMode(currentMode)} \n  ${currentDevice.selectedMode()}")
        }
    }
}
