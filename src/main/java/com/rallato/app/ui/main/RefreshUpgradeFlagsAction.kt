package com.rallato.app.ui.main

import com.rallato.app.helper.AppSession
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.viewmodel.DeviceViewModel

class RefreshUpgradeFlagsAction(
    private val item: DeviceAppVO,
) {
    suspend operator fun invoke() {
        val model = DeviceViewModel.INSTANTCE
        val id = item.deviceId
        model.deviceFirmwareUpgradeInfo(id)
        LogHelper.loge("deviceFirmwareUpgradeInfo ------- deviceId =" + item.deviceId);

        // If the model is not ready after the fetch, both flags keep their previous values.
        if (model.updateResult.value != true) return

        // isNeedShowLegalModify takes the legal-upgrade pop-up marker, and is false when the map has no entry
        // for this device or the Optional is empty.
        item.isNeedShowLegalModify.value = run {
            val legalMap = model.uiState.device.legal_upgrage_map
            if (legalMap[id] != null && legalMap[id]!!.isPresent) {
                legalMap[id]!!.get().popUpMarker
            } else {
                false
            }
        }

        // This reads isNeedShowFirmUpgrade before it is recomputed below, so the log shows the old value.
        val isNeedShowLegalModify = item.isNeedShowFirmUpgrade.value
        val containsKey = model.uiState.device.legal_upgrage_map.containsKey(id)
        LogHelper.loge("66666666   isNeedShowLegalModify -------=" + isNeedShowLegalModify + "     " + containsKey);



        // isNeedShowFirmUpgrade is true only when a remind mode below 3 is present and getFirUpgradeCD(id)
        // also returns true.
        item.isNeedShowFirmUpgrade.value = run {
            val upgradeMap = model.uiState.device.firmware_upgrade_map
            if (upgradeMap[id] != null && upgradeMap[id]!!.isPresent) {
                if (upgradeMap[id]!!.get().upgradeRemindMode.isPresent &&
                    upgradeMap[id]!!.get().upgradeRemindMode.get() < 3 && AppSession.INSTANTCE.getFirUpgradeCD(
                        id
                    )
                )
                    true
                else
                    false
            } else
                false

        }

        val isNeedShowFirmUpgrade = item.isNeedShowFirmUpgrade.value
        val containsKey2 = model.uiState.device.firmware_upgrade_map.containsKey(id)
        LogHelper.loge("22222    isNeedShowFirmUpgrade -------=" + isNeedShowFirmUpgrade + "     " + containsKey2);
    }
}
