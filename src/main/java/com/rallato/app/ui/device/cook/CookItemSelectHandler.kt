/*
 * Handles a tap on a cooking mode. Unless editing is active, it stores the captured mode as the
 * current home device's mode and sets the global cooking flags. It then opens the cook detail
 * screen for this activity's device.
 */
package com.rallato.app.ui.device.cook

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.MutableState
import com.rallato.app.helper.AppHelper
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceModeClone

class CookItemSelectHandler(
    private val item: com.rallato.app.model.DeviceModeClone,
    private val activity: CookModeListActivity,
    private val context: Context,
    private val isEditingDelegate: MutableState<Boolean>,
) : (DeviceModeClone) -> Unit {
    override fun invoke(it: com.rallato.app.model.DeviceModeClone) {
        // Taps are ignored while the list is in edit mode, so a tap made while reordering does not
        // start cooking.
        if (CookModeListActivity.isEditing(isEditingDelegate)) return
        (AppHelper.deviceList[AppHelper.currentHomeIndex] as DeviceAppVO).currentMode = item
        AppHelper.cookingMode = true
        AppHelper.customizeRecipe = false
        activity.startActivity(Intent(context, CookDetailActivity::class.java).putExtra("deviceId", activity.deviceId))
    }
}
