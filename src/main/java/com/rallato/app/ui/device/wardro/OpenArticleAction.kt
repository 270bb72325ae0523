package com.rallato.app.ui.device.wardro

import android.content.Context
import android.content.Intent

import com.rallato.app.ui.webview.RallatoWebview

/**
 * Opens the fixed article page in RallatoWebview and passes the address under the "url" extra.
 */
class OpenArticleAction(private val context: Context) : () -> Unit {
    override fun invoke() {
        context.startActivity(Intent(context, RallatoWebview::class.java).putExtra("url", "https://activity.vendor.example/article?id=1859496029767127041"))
    }
}
