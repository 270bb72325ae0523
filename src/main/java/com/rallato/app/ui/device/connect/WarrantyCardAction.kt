/*
 * Opens the warranty card detail page for AppHelper.sn in RallatoWebview when bindWarrantyStatus
 * is 2. For any other status, it refreshes the status from the loaded record and shows the bind
 * dialog.
 */
package com.rallato.app.ui.device.connect

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.MutableState
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.HostConfig
import com.rallato.app.models.SNDeviceInfo
import com.rallato.app.ui.webview.RallatoWebview
import kotlin.jvm.internal.Ref

internal class WarrantyCardAction(
    private val context: Context,
    private val snDeviceInfo: Ref.ObjectRef<SNDeviceInfo?>,
    private val bindWarrantyStatus: MutableState<Int>,
    private val isShowBindWarranty: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        if (bindWarrantyStatus.value == 2) {
            context.startActivity(Intent(context, RallatoWebview::class.java).putExtra("url", HostConfig.host + "ewarranty-card/detail?sn=" + AppHelper.sn + "&fullScreen=true"))
        } else {
            // Requires LoadDeviceInfoAction to have filled snDeviceInfo first; a null element
            // throws here.
            bindWarrantyStatus.value = snDeviceInfo.element!!.warrantyCardBindStatus.toInt()
            isShowBindWarranty.value = true
        }
    }
}
