/*
 * Shows the outcome of an order payment, driven entirely by intent extras. onCreate copies the
 * "success", "amount", "payNo" and "fromDetail" extras into plain fields, filling in defaults for
 * missing ones, and only then sets the Compose content that reads them. On failure, an effect
 * waits and then leaves the page by itself. On success, the page stays until the user presses a
 * button or goes back. Both exits can open the order-detail web page, but only when fromDetail is
 * "0", and a transparent title bar is drawn over the top of the screen.
 */
package com.rallato.app.ui.order

import android.content.Intent
import android.os.Bundle

import androidx.activity.compose.setContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.alibaba.fastjson.JSON
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.rallato.app.R
import com.rallato.app.component.MainButton
import com.rallato.app.component.NoFontScaleActivity
import com.rallato.app.component.TitleBar
import com.rallato.app.component.pxToDp
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.HostConfig
import com.rallato.app.helper.LogHelper
import com.rallato.app.models.JIColor
import com.rallato.app.ui.main.MainActivity
import com.rallato.app.ui.theme.RustColors
import com.rallato.app.ui.webview.RallatoWebview

import kotlinx.coroutines.delay

/**
 * 订单支付结果页
 */
class PayResultActivity : NoFontScaleActivity() {
    /**
     * True only when the "success" extra is exactly "true". It selects the icon, the heading, the
     * first button's label and whether the delayed auto-exit runs.
     */
    private var paySuccess = true
    /**
     * Shown as given after the "￥" sign with no formatting, so "12.50" appears as ￥12.50.
     */
    private var amount: String = "0"
    /**
     * Used as the orderNo query value of the order-detail URL. onCreate replaces this initial ""
     * with "0" when the extra is missing.
     */
    private var payNo: String = ""
    /**
     * Only the value "0" makes the exit paths open the order-detail page. Any other value just
     * finishes this activity.
     */
    private var fromDetail: String = "0"

    /**
     * Reads the activity's plain fields rather than Compose state, so it shows the values present
     * when setContent ran and does not recompose if they change later.
     */
    @Composable
    fun PayResultContent() {
        val context = LocalContext.current
        val coroutineScope = rememberCoroutineScope()
        rememberSystemUiController()
        pxToDp(AppHelper.getStatusBarHeight(context))

        // Keyed on Unit, so it runs once when the content first composes. On failure it waits 2 s,
        // then may open the order detail page and finishes. The callback below runs in both cases,
        // but on failure only after that delay.
        // If the effect is cancelled during that delay, the callback runs then.
        LaunchedEffect(Unit) {
            try {
                if (!paySuccess) {
                    // 支付失败
                    delay(2000)

                    // Same condition and URL as the "订单详情" button, so the failure auto-exit and
                    // that button lead to the same place.
                    if(fromDetail == "0"){
                        // With payNo "P123" the url extra is HostConfig.host +
                        // "order-detail?orderNo=P123&fullScreen=true". payNo is concatenated
                        // without URL encoding.
                        context.startActivity(
                            Intent(context, RallatoWebview::class.java).putExtra(
                                "url", HostConfig.host + "order-detail?orderNo=" + payNo + "&fullScreen=true"
                            )
                        )
                    }
                    // Closes this page whether or not the detail page was opened.
                    finish()
                }
            } finally {
                // Static callback on RallatoWebview; the safe call makes this a no-op when none is set.
                // The payload is the JSON encoding of an empty string, not a result object.
                RallatoWebview.completeCallback?.complete(JSON.toJSONString(""))
            }
        }

        // Children are stacked in order, so the title-bar Box declared after the Column is drawn
        // on top of it.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.White)
        ) {
            Column(
                modifier = Modifier.fillMaxSize(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The title bar overlays the column instead of taking layout space, so this spacer
                // is what pushes the icon down the screen.
                Spacer(modifier = Modifier.height(160.dp))
                Image(
                    painter = painterResource(id = if (paySuccess) R.drawable.ic_pay_success else R.drawable.ic_pay_fail),
                    contentDescription = "支付结果图标",
                    modifier = Modifier
                        .size(80.dp)
                )
                Spacer(modifier = Modifier.height(18.dp))
                Text(
                    text = if (paySuccess) "支付成功" else "支付失败",
                    fontSize = 18.sp,
                    color = Color(0xFF3D3D3D)
                )

                Spacer(modifier = Modifier.height(10.dp))
                Row(
                    verticalAlignment = Alignment.Top
                ){
                    Text(
                        text = "支付金额：",
                        fontSize = 15.sp,
                        color = RustColors.toComposeColor(JIColor.BlackDesc40())
                    )
                    Spacer(modifier = Modifier.width(2.dp))
                    Text(
                        text = "￥$amount",
                        fontSize = 15.sp,
                        color = Color.Black
                    )
                }

                Spacer(modifier = Modifier.height(40.dp))

                Row {
                    // Only the label depends on paySuccess. In both cases a click opens
                    // MainActivity and finishes this page.
                    MainButton(
                        modifier = Modifier
                            .width(108.dp)
                            .height(40.dp),
                        name = if (paySuccess) "完成" else "返回首页",
                        textColor = Color.Black,
                        color = RustColors.toComposeColor(JIColor.BlackBack3()),
                        roundCorner = 24.dp,
                        onClick = {
                            context.startActivity(Intent(context, MainActivity::class.java))
                            finish()
                        },
                    )

                    Spacer(modifier = Modifier.width(20.dp))
                    // Repeats the auto-exit's logic: it opens the order detail only when
                    // fromDetail is "0", then finishes in every case.
                    MainButton(
                        modifier = Modifier
                            .width(108.dp)
                            .height(40.dp),
                        name = "订单详情",
                        roundCorner = 24.dp,
                        onClick = {
                            if(fromDetail == "0"){
                                // This URL is built the same way as in the LaunchedEffect, so a
                                // change to the detail URL has to be made in both places.
                                context.startActivity(
                                    Intent(context, RallatoWebview::class.java).putExtra(
                                        "url", HostConfig.host + "order-detail?orderNo=" + payNo + "&fullScreen=true"
                                    )
                                )
                            }
                            finish()
                        }
                    )
                }
            }

            // Full width with a fully transparent background, so only TitleBar's own drawing
            // covers the page content beneath it.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.White.copy(alpha = 0.0f))
            ) {
                // 调用公共的 TitleBar 组件
                TitleBar(
                    alpha = 0f,
                    title = "支付结果",
                    onBackClicked = { finish() }
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Any value other than exactly "true" counts as failure, including a missing extra or
        // "TRUE".
        val success = intent.getStringExtra("success")
        paySuccess = (success ?: "false") == "true"

        // A missing amount shows as ￥0.
        val price = intent.getStringExtra("amount")
        amount = price ?: "0"

        val no = intent.getStringExtra("payNo")
        payNo = no ?: "0"

        val detail = intent.getStringExtra("fromDetail")
        fromDetail = detail ?: "0"
        // Logs only success and amount; payNo and fromDetail are not included.
        LogHelper.loge("payresult =======    success = $paySuccess   amount = $amount")

        // Runs after all fields are assigned, which is required because PayResultContent reads
        // them directly.
        setContent {
            PayResultContent()
        }
    }
}
