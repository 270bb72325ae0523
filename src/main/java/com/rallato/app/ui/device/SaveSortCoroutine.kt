/*
 * Suspends while the view model saves the given sort entries for this activity's device id.
 */
package com.rallato.app.ui.device

import com.rallato.app.viewmodel.DeviceViewModel

class SaveSortCoroutine(
    private val model: DeviceViewModel,
    private val activity: CookModeListActivity,
    private val sortList: List<Map<String, String>>
) {
    suspend fun run() {
        model.saveSort(activity.getDeviceId(), sortList)
    }
}
