/*
 * Handles selection of a mode and is ignored while editing. Otherwise it marks the mode as current
 * on the current home device, switches the shared flags to cooking mode and launches the cook
 * detail screen.
 */
package com.rallato.app.ui.device

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.MutableState
import com.rallato.app.helper.AppHelper
import com.rallato.app.model.Device2
import com.rallato.app.model.ModeItem

class ModeItemSelectAction(
    private val item: ModeItem,
    private val activity: CookModeListActivity,
    private val context: Context,
    private val isEditng: MutableState<Boolean>
) : Function1<ModeItem, Unit> {
    override fun invoke(it: ModeItem) {
        if (CookModeListActivity.isEditing(isEditng)) return
        (AppHelper.deviceList[AppHelper.currentHomeIndex] as Device2).currentMode = item
        AppHelper.cookingMode = true
        AppHelper.customizeRecipe = false
        val intent = Intent(context, CookDetailActivity::class.java)
        // The detail screen receives the device id as an extra under the key deviceId.
        intent.putExtra("deviceId", activity.getDeviceId())
        activity.startActivity(intent)
    }
}
