/*
 * Sends the user's answer to a device share, hides the share tip, waits, then reloads the home
 * data.
 */
package com.rallato.app.ui.main

import androidx.compose.runtime.MutableState
import com.rallato.app.models.ShareInfo
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ShareClickHandler(
    private val coroutineScope: CoroutineScope,
    private val model: DeviceViewModel,
    private val shareinfo: ShareInfo,
    private val isShowShareTips: MutableState<Boolean>,
) : (Int) -> Unit {

    override fun invoke(ignore: Int) {
        coroutineScope.launch {
            // An argument of 0 sends "2" and any other value sends "1"; for example, invoke(5)
            // sends "1".
            model.submitShare(shareinfo.deviceShareId, if (ignore == 0) "2" else "1")
            isShowShareTips.value = false
            // The reload waits one second after the tip is hidden.
            delay(1000)
            model.loadHomeData()
        }
    }
}
