/*
 * Click handler that sets the current home device's mode to the stored item, clears the cooking
 * and customize-recipe flags, and opens CookDetailActivity with the activity's device id.
 */
package com.rallato.app.ui.device.cook

import android.content.Context
import android.content.Intent

import com.rallato.app.helper.AppHelper
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceModeClone

class HelpListItemClick(
    private val item: DeviceModeClone,
    private val activity: CookModeAcitivty,
    private val context: Context
) : () -> Unit {

    override fun invoke() {
        (AppHelper.deviceList[AppHelper.currentHomeIndex] as DeviceAppVO).currentMode = item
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
