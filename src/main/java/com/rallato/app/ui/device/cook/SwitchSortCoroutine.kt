/*
 * Loads the device's modes through the view model and passes the app-wide sort switch as text.
 */
package com.rallato.app.ui.device.cook

import com.rallato.app.helper.AppHelper
import com.rallato.app.viewmodel.DeviceViewModel

class SwitchSortCoroutine(
    private val model: DeviceViewModel,
    private val activity: CookModeListActivity,
) {
    suspend operator fun invoke() {
        model.loadModes(activity.deviceId, AppHelper.swtichSort.toString())
    }
}
