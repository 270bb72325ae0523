/*
 * Opens the cook detail screen for a personal recipe. First it stores the recipe at the captured
 * index as the current home device's custom recipe and sets the custom-recipe flag.
 */
package com.rallato.app.ui.device

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.MutableState
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.CookRecipe
import com.rallato.app.model.Device2

class PersonalItemClickAction(
    private val index: Int,
    private val activity: CookModeListActivity,
    private val context: Context,
    private val personalData: MutableState<MutableList<CookRecipe>>
) : Function1<CookRecipe, Unit> {
    override fun invoke(it: CookRecipe) {
        (AppHelper.deviceList[AppHelper.currentHomeIndex] as Device2).customRecipe.value = CookModeListActivity.getPersonalData(personalData)[index]
        AppHelper.customizeRecipe = true
        LogHelper.loge("11111111111personalData.size =  ${CookModeListActivity.getPersonalData(personalData).size}")
        val intent = Intent(context, CookDetailActivity::class.java)
        intent.putExtra("deviceId", activity.getDeviceId())
        activity.startActivity(intent)
    }
}
