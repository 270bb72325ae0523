/*
 * Closes the version prompt, then opens an update path chosen by device brand. It uses a
 * store-specific detail intent for two brands, a market URI for a third, and a direct APK download
 * for every other brand.
 */
package com.rallato.app.ui.main

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.MutableState
import com.rallato.app.component.ApkUpdater
import com.rallato.app.helper.Constans
import com.rallato.app.helper.SystemUtil

class OpenAppStoreAction(
    private val context: Context,
    private val showAppLower: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showAppLower.value = false
        // Brand strings are compared exactly, so a value differing only in case falls through to
        // the next branch.
        if ("HUAWEI" == SystemUtil.getDeviceBrand() || "HONOR" == SystemUtil.getDeviceBrand()) {
            val intent = Intent("com.huawei.appmarket.intent.action.AppDetail")
            intent.setPackage("com.huawei.appmarket")
            intent.putExtra("APP_PACKAGENAME", "com.rallato.app")
            context.startActivity(intent)
            return
        }

        if ("Xiaomi" == SystemUtil.getDeviceBrand()) {
            // The URI carries this app's package name, and NEW_TASK lets it start from a
            // non-Activity Context.
            val intent2 = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${context.packageName}"))
            intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent2)
            return
        }

        // Every brand not matched above falls back to downloading from Constans.appDownLoadUrl.
        ApkUpdater(context).startDownload(Constans.appDownLoadUrl)
    }
}
