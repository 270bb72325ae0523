/*
 * Sends the user to update the app, choosing the route from the device brand reported by
 * SystemUtil.
 */
package com.rallato.app.ui.main

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.rallato.app.component.ApkUpdater
import com.rallato.app.helper.Constans
import com.rallato.app.helper.SystemUtil

class OpenAppMarketAction(private val context: Context) : () -> Unit {
    override fun invoke() {

            // For these two brands, an explicit intent goes to the brand's own store package, and
            // the app ID is passed as an extra.
            if (SystemUtil.getDeviceBrand() == "HUAWEI" || SystemUtil.getDeviceBrand() == "HONOR") {
            val intent = Intent("com.huawei.appmarket.intent.action.AppDetail")
            intent.setPackage("com.huawei.appmarket")
            intent.putExtra("APP_PACKAGENAME", "com.rallato.app")
                context.startActivity(intent)
            } else if (SystemUtil.getDeviceBrand() == "Xiaomi") {
                val uri = Uri.parse("market://details?id=" + context.packageName)
                val intent = Intent(Intent.ACTION_VIEW, uri)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            } else {
                // For any other brand, the download URL is handed to ApkUpdater instead of a
                // store.
                val updater = ApkUpdater(context)
                updater.startDownload(Constans.appDownLoadUrl)
            }
    }
}
