/*
 * Handles a tap on a clear-list card. It makes the tapped mode the current mode of the device at
 * the current home index, turns off the cooking and customize-recipe flags, and then opens
 * CookDetailActivity with the activity's deviceId.
 */
package com.rallato.app.ui.device.cook

import android.content.Context
import android.content.Intent

import com.rallato.app.helper.AppHelper
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceModeClone

class ClearListItemClick(
    private val item: DeviceModeClone,
    private val activity: CookModeAcitivty,
    private val context: Context,
) : Function0<Unit> {
    override fun invoke() {
        exec()
    }

    /**
     * A failed cast to DeviceAppVO throws here, before either flag is reset or the screen opens.
     */
    private fun exec() {
        (AppHelper.deviceList.get(
            AppHelper.currentHomeIndex.toInt()
        ) as DeviceAppVO).currentMode = item
        AppHelper.cookingMode = false
        AppHelper.customizeRecipe = false
        activity.startActivity(
            Intent(
                context,
                CookDetailActivity::class.java
            ).putExtra("deviceId", activity.deviceId)
        )

    }
}
