/*
 * A click handler that adds the chosen mode item to the current home's device and clears the
 * cooking-mode and customize-recipe flags. It then opens the detail screen with the activity's
 * device id.
 */
package com.rallato.app.ui.device

import android.content.Context
import android.content.Intent
import com.rallato.app.helper.AppHelper
import com.rallato.app.model.Device2
import com.rallato.app.model.ModeItem
import kotlin.jvm.functions.Function0

class StartCookDetailAction(
    private val item: ModeItem,
    private val activity: CookModeAcitivty,
    private val context: Context
) : Function0<Unit> {

    /**
     * Throws ClassCastException if the device at the current home index is not a Device2, and
     * throws if that index is out of range.
     */
    override fun invoke() {
        (AppHelper.deviceList.get(AppHelper.currentHomeIndex) as Device2)
            .addItem(item)
        AppHelper.isCookingMode = false
        AppHelper.isCustomizeRecipe = false
        activity.startActivity(
            Intent(context, CookDetailActivity::class.java)
                .putExtra("deviceId", activity.getDeviceId())
        )
    }
}
