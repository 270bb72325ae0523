/*
 * Opens the cook detail screen for a tapped mode unless edit mode is on. Before that, it records
 * the mode and the cooking flags in shared app state.
 */
package com.rallato.app.ui.device

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.MutableState
import com.rallato.app.helper.AppHelper
import com.rallato.app.model.Device2
import com.rallato.app.model.ModeItem

class ItemClickAction(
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
        intent.putExtra("deviceId", activity.getDeviceId())
        activity.startActivity(intent)
    }
}
