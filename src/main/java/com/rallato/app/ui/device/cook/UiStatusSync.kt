/*
 * Copies the device's workState code into currentUIStatus. It sets activity.recipeId from the
 * device's current recipe only when that id is non-empty and AppHelper.customizeRecipe is false.
 * The surrounding logs print the statusEnum code and both ids.
 */
package com.rallato.app.ui.device.cook

import androidx.compose.runtime.MutableState
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceStatus
import kotlin.jvm.internal.Ref

/**
 * 同步界面 UI 状态与配方 ID
 */
internal fun uiStatusSync(
    statusEnum: Ref.ObjectRef<MutableState<DeviceStatus>>,
    currentDevice: DeviceAppVO,
    activity: CookDetailActivity,
    currentUIStatus: MutableState<Int>
) {
    LogHelper.loge("-----------launched------------ statusEnum.value.value = ${statusEnum.element.value.code}")
    // The code comes from currentDevice.workState. statusEnum is only logged and never written
    // here.
    CookDetailActivity.setIntCount(currentUIStatus, currentDevice.workState.value.code)
    // When either condition fails, the activity keeps the recipeId it already had.
    if (currentDevice.currentRecipe.value.id.isNotEmpty() && !AppHelper.customizeRecipe) {
        activity.recipeId = currentDevice.currentRecipe.value.id
    }
    LogHelper.loge(
        "----------launched----------- currentrecip.id = ${currentDevice.currentRecipe.value.id}  recipeId = ${activity.recipeId}"
    )
}
