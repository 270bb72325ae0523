/*
 * Activity that loads the page named by the "url" extra into a single WebView, with JavaScript on,
 * inside the app's no-font-scale base activity.
 */
package com.rallato.app.ui.webview

import android.annotation.SuppressLint
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import com.rallato.app.R
import com.rallato.app.component.NoFontScaleActivity

/**
 * Plain web page (user agreement, privacy policy) for the screens before login: no JS bridge,
 * just the page at the "url" extra.
 */
class NormalWebview : NoFontScaleActivity() {

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.normal_webview)
        val webview = findViewById<WebView>(R.id.nor_webv)!!
        webview.settings.javaScriptEnabled = true
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webview.webViewClient = WebViewClient()
        // With no "url" extra, onCreate returns before loading, so the screen stays blank.
        webview.loadUrl(intent.getStringExtra("url") ?: return)
    }
}
