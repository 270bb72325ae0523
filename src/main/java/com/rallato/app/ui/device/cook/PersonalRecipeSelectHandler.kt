/*
 * Opens a personal recipe. It stores the recipe at the captured index as the current home device's
 * recipe and marks the session as a custom recipe. It then logs the list size and starts the cook
 * detail screen for this device.
 */
package com.rallato.app.ui.device.cook

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.MutableState
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.RecipeData

class PersonalRecipeSelectHandler(
    private val index: Int,
    private val activity: CookModeListActivity,
    private val context: Context,
    private val personalDataDelegate: MutableState<out MutableList<RecipeData>>,
) : (RecipeData) -> Unit {
    /**
     * The recipe is read by the captured index, not taken from the argument, so that index must
     * still fall within the personal list.
     */
    override fun invoke(it: RecipeData) {
        (AppHelper.deviceList[AppHelper.currentHomeIndex] as DeviceAppVO).currentRecipe.value =
            CookModeListActivity.getPersonalData(personalDataDelegate)[index]
        AppHelper.customizeRecipe = true
        LogHelper.loge("11111111111personalData.size =  ${CookModeListActivity.getPersonalData(personalDataDelegate).size}")
        activity.startActivity(Intent(context, CookDetailActivity::class.java).putExtra("deviceId", activity.deviceId))
    }
}
