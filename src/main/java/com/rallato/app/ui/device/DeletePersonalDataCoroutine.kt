/*
 * Suspends while the view model removes a personal recipe's data, passing the recipe id and the
 * activity's device id.
 */
package com.rallato.app.ui.device

import com.rallato.app.model.CookRecipe
import com.rallato.app.viewmodel.DeviceViewModel

class DeletePersonalDataCoroutine(
    private val model: DeviceViewModel,
    private val item: CookRecipe,
    private val activity: CookModeListActivity
) {
    suspend fun run() {
        model.removePersonalData(item.id, activity.getDeviceId())
    }
}
