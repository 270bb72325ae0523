/*
 * Click callback that launches a coroutine asking DeviceViewModel.INSTANTCE to refresh province
 * data for the activity's device, then, without waiting, passes true to setShowAppoint for
 * isShowAppoint.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState
import com.rallato.app.helper.AppHelper
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class AppointClickHandler(
    private val coroutineScope: CoroutineScope,
    private val activity: WashModeListActivity,
    private val isShowAppoint: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        coroutineScope.launch {
            DeviceViewModel.INSTANTCE.refreshProvince(activity.deviceId, AppHelper.provinceName)
        }
        setShowAppoint(isShowAppoint, true)
    }
}
