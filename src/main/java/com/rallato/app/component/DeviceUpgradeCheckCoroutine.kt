/*
 * Confirms a legal upgrade for a device, closes the legal dialog, waits, and reloads upgrade info.
 * It then recomputes the card's waterState and powerState with the same rules as
 * deviceStatusRefreshCoroutine. Based on the new powerState, it either opens the firmware upgrade
 * dialog or calls onNameClick. If updateResult is not true after the reload, neither follow-up
 * runs.
 */
package com.rallato.app.component

import androidx.compose.runtime.MutableState
import com.rallato.app.helper.AppSession
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.delay

internal suspend fun deviceUpgradeCheckCoroutine(
    deviceId: String,
    onNameClick: () -> Unit,
    isShowLegalUpgradeDialog: MutableState<Boolean>,
    item: MutableState<DeviceAppVO>,
    isShowUpgradeDialog: MutableState<Boolean>
) {
    DeviceViewModel.INSTANTCE.confirmLegalUpgrade(deviceId)
    // The legal dialog is hidden right after confirmation, before the pause and the reload.
    isShowLegalUpgradeDialog.value = false
    // Suspends, without blocking, for half a second between the confirmation and the reload.
    delay(500)

    DeviceViewModel.INSTANTCE.deviceFirmwareUpgradeInfo(deviceId)

    LogHelper.loge("deviceFirmwareUpgradeInfo ------- deviceId =" + deviceId)
    // A null or false updateResult skips the flag updates and the dialog choice.
    if (DeviceViewModel.INSTANTCE.updateResult.value == true) {
        // False unless a present Optional exists for deviceId with popUpMarker set. The && chain
        // guards the !! get.
        item.value.waterState.value =
            DeviceViewModel.INSTANTCE.uiState.device.legal_upgrage_map.containsKey(deviceId) && DeviceViewModel.INSTANTCE.uiState.device.legal_upgrage_map[deviceId] != null && DeviceViewModel.INSTANTCE.uiState.device.legal_upgrage_map[deviceId]?.isPresent == true && DeviceViewModel.INSTANTCE.uiState.device.legal_upgrage_map[deviceId]!!.get()
                .popUpMarker
        LogHelper.loge(
            "33333   isNeedShowLegalModify -------=" + item.value.waterState.value + "     " + DeviceViewModel.INSTANTCE.uiState.device.legal_upgrage_map.containsKey(
                deviceId
            )
        )
        // Requires a present remind mode below 3 and a true getFirUpgradeCD. A mode of 3 or more
        // gives false.
        item.value.powerState.value =
            DeviceViewModel.INSTANTCE.uiState.device.firmware_upgrade_map.containsKey(deviceId) && DeviceViewModel.INSTANTCE.uiState.device.firmware_upgrade_map[deviceId] != null && DeviceViewModel.INSTANTCE.uiState.device.firmware_upgrade_map[deviceId]?.isPresent == true && DeviceViewModel.INSTANTCE.uiState.device.firmware_upgrade_map[deviceId]!!.get().upgradeRemindMode.isPresent && DeviceViewModel.INSTANTCE.uiState.device.firmware_upgrade_map[deviceId]!!.get().upgradeRemindMode.get() < 3L && AppSession.INSTANTCE.getFirUpgradeCD(
                deviceId
            )
        LogHelper.loge(
            "44444 isNeedShowFirmUpgrade -------=" + item.value.powerState.value + "     " + DeviceViewModel.INSTANTCE.uiState.device.firmware_upgrade_map.containsKey(
                deviceId
            )
        )
        // powerState was assigned just above, so this choice uses the freshly computed value.
        if (item.value.powerState.value) {
            isShowUpgradeDialog.value = true
        } else {
            // Runs only when no firmware upgrade prompt is due.
            onNameClick()
        }
    }
}
