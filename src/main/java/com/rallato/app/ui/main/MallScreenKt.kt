/*
 * Shows the app's mall web page, but only while the user is logged in. A white title bar sits over
 * the page and becomes less transparent as the page scrolls down. The DWebView is built and
 * configured once inside remember: it gets a client that tracks load errors, a JavaScript bridge
 * object, an extended user agent, file-access settings and a scroll listener. It then loads the
 * page. The scroll listener feeds scrollY, and scrollY sets the title bar's alpha. System bars are
 * made transparent with dark icons.
 */
package com.rallato.app.ui.main

import android.graphics.Bitmap
import android.view.View
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.rallato.app.R
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.HostConfig
import com.rallato.app.helper.LogHelper
import com.rallato.app.ui.webview.WebJsBridge
import com.tencent.smtt.export.external.interfaces.WebResourceError
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import wendu.dsbridge.DWebView

@Composable
fun MallScreen() {
    val systemUiController = rememberSystemUiController()
    // Stores the raw vertical scroll offset in pixels and survives configuration changes through
    // rememberSaveable.
    var scrollY  = rememberSaveable { mutableStateOf(0) }
    // Reset to false on each page start and set to true when any resource fails to load.
    var isShowError  = remember { mutableStateOf(false) }

    val context = LocalContext.current
    var webView by remember { mutableStateOf(DWebView(context).also { webView ->
        // 设置客户端
        webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, s: String?, bitmap: Bitmap?) {
                super.onPageStarted(view, s, bitmap)
                isShowError.value = false
            }
            override fun onReceivedError(
                view: WebView,
                request: WebResourceRequest?,
                error: WebResourceError?, ) {
                super.onReceivedError(view, request, error)
                isShowError.value = true
            }
        }

        // Registers the bridge with a null namespace, so page scripts can call its methods.
        webView.addJavascriptObject(WebJsBridge(context), null)

        var defaultUserAgent = webView.settings.userAgentString
        LogHelper.loge("defaultUserAgent = " + defaultUserAgent)
        // Appends "__" and AppHelper.UA to the stock agent. For example, a default agent X becomes
        // X__ followed by the app value.
        webView.settings.setUserAgent(defaultUserAgent + "__" + AppHelper.UA)

        // 设置WebView属性
        webView.settings.allowContentAccess = true
        // Content and file access are allowed, but pages loaded from file URLs may not read other
        // files or reach other origins.
        webView.settings.allowFileAccess = true
        webView.settings.setAllowFileAccessFromFileURLs(false)
        webView.settings.setAllowUniversalAccessFromFileURLs(false)

        // The path is concatenated with no separator, so the host value must end with "/" to
        // produce a URL like host/mall.
        webView.loadUrl("${HostConfig.host}mall")

        // Queued on the view's message queue, so these scrollbar settings run after the current
        // setup block finishes.
        webView.post {
            webView.isVerticalScrollBarEnabled = false;
            webView.isVerticalFadingEdgeEnabled = false;
            webView.isHorizontalScrollBarEnabled = false;
            webView.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY;
        }

        webView.setOnScrollChangeListener(object : View.OnScrollChangeListener{
            override fun onScrollChange(
                v: View?,
                scrollX: Int,
                newScrollY: Int,
                oldScrollX: Int,
                oldScrollY: Int
            ) {
                // 监听WebView的滚动，逐渐显示标题栏背景，范围0 - 300，300之后完全不透明
                scrollY.value = newScrollY
            }
        })
    }) }

    // Runs after every successful recomposition and reapplies transparent bars with dark icons
    // each time.
    SideEffect {
        systemUiController.setSystemBarsColor(
            darkIcons = true,
            color = Color.Transparent
        )

    }

    Box(modifier = Modifier.fillMaxSize()) {
        // When not logged in, the screen is an empty full-size Box, and the remembered web view is
        // not attached.
        if(AppHelper.isLogined()){
            // The factory returns the already-remembered instance instead of building a new view,
            // so the loaded page and its listeners are kept.
            AndroidView(factory = { context ->
                webView.apply {
                    post {
                        // 隐藏滚动条
                        isVerticalScrollBarEnabled = false
                        isHorizontalScrollBarEnabled = false
                        overScrollMode = View.OVER_SCROLL_NEVER
                    }
                }
            }, modifier = Modifier.fillMaxSize())
            Box(modifier = Modifier
                .fillMaxWidth()
                .background(
                    color = (Color.White)
                        .copy(alpha = if (scrollY.value <= 300) scrollY.value / 300f else 1f)
                )) {
                // Box stacks its children, so this title bar is drawn over the top of the web view
                // rather than above it.
                Image(
                    painter = painterResource(R.drawable.ic_malltitle),
                    contentDescription = "商城标题栏",
                    modifier = Modifier
                        .padding(start = 24.dp, top = 42.dp, bottom = 16.dp)
                )

            }
        }
    }

}
