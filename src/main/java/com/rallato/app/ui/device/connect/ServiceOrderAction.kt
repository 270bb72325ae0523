/*
 * Routes the service button. With at least one pending service order, it opens the full-screen
 * order list in RallatoWebview; otherwise it sets isPickerVisible so the screen shows its picker.
 */
package com.rallato.app.ui.device.connect

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.MutableState
import com.rallato.app.helper.HostConfig
import com.rallato.app.ui.webview.RallatoWebview

internal class ServiceOrderAction(
    private val context: Context,
    private val penddingServiceOrderCount: MutableState<Int>,
    private val isPickerVisible: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // A count of 0, which LoadDeviceInfoAction also stores when the count is absent, takes the
        // picker branch.
        if (penddingServiceOrderCount.value > 0) {
            context.startActivity(Intent(context, RallatoWebview::class.java).putExtra("url", HostConfig.host + "service-center/service-order-list?fullScreen=true"))
        } else {
            isPickerVisible.value = true
        }
    }
}
