/*
 * Passes the after-sales QR code page path to AppHelper.openMP, then logs a MobAgent event, each
 * time it is invoked.
 */
package com.rallato.app.ui.device.connect

import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.MobAgent

internal object AfterSalesQrAction : () -> Unit {
    override fun invoke() {
        AppHelper.openMP("/pages/wecome/after-sales-qrcode")
        MobAgent.onEvent("RALLATO_APP_MINE_WXGZH")
    }
}
