/*
 * Reloads a device's upgrade info through the shared DeviceViewModel and rebuilds two flags on the
 * device card from it. waterState comes from the legal upgrade map, and powerState comes from the
 * firmware upgrade map plus a cooldown check in AppSession. Both flags are written only when
 * updateResult is true.
 */
package com.rallato.app.component

import androidx.compose.runtime.MutableState
import com.rallato.app.helper.AppSession
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.viewmodel.DeviceViewModel

internal suspend fun deviceStatusRefreshCoroutine(
    item: MutableState<DeviceAppVO>
) {
    // Log line marking the start of a refresh.
    LogHelper.loge("======resume======")
    // Runs before the check below, so updateResult and uiState are read after this reload.
    DeviceViewModel.INSTANTCE.deviceFirmwareUpgradeInfo(item.value.deviceId)

    LogHelper.loge("deviceFirmwareUpgradeInfo ------- deviceId =" + item.value.deviceId)
    // A comparison with == true treats a null updateResult as false, and in that case both flags
    // keep their earlier values.
    if (DeviceViewModel.INSTANTCE.updateResult.value == true) {
        // True only if the map has a non-null Optional for this deviceId that is present and whose
        // popUpMarker is true. Because && short-circuits, the !! get runs only after presence is
        // confirmed.
        item.value.waterState.value =
            DeviceViewModel.INSTANTCE.uiState.device.legal_upgrage_map.containsKey(item.value.deviceId) && DeviceViewModel.INSTANTCE.uiState.device.legal_upgrage_map[item.value.deviceId] != null && DeviceViewModel.INSTANTCE.uiState.device.legal_upgrage_map[item.value.deviceId]?.isPresent == true && DeviceViewModel.INSTANTCE.uiState.device.legal_upgrage_map[item.value.deviceId]!!.get().popUpMarker
        LogHelper.loge("55555555   isNeedShowLegalModify -------=" + item.value.waterState.value + "     " + DeviceViewModel.INSTANTCE.uiState.device.legal_upgrage_map.containsKey(
                item.value.deviceId
            ))
        // Also needs upgradeRemindMode to be present and below 3, and getFirUpgradeCD to be true.
        // For example, mode 2 with the cooldown check true gives true, while mode 3 gives false.
        item.value.powerState.value =
            DeviceViewModel.INSTANTCE.uiState.device.firmware_upgrade_map.containsKey(item.value.deviceId) && DeviceViewModel.INSTANTCE.uiState.device.firmware_upgrade_map[item.value.deviceId] != null && DeviceViewModel.INSTANTCE.uiState.device.firmware_upgrade_map[item.value.deviceId]?.isPresent == true && DeviceViewModel.INSTANTCE.uiState.device.firmware_upgrade_map[item.value.deviceId]!!.get().upgradeRemindMode.isPresent && DeviceViewModel.INSTANTCE.uiState.device.firmware_upgrade_map[item.value.deviceId]!!.get().upgradeRemindMode.get() < 3L && AppSession.INSTANTCE.getFirUpgradeCD(item.value.deviceId)
        LogHelper.loge("22222 isNeedShowFirmUpgrade -------=" + item.value.powerState.value + "     " + DeviceViewModel.INSTANTCE.uiState.device.firmware_upgrade_map.containsKey(
                item.value.deviceId
            ))
    }
}
