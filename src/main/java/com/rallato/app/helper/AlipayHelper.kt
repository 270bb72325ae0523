/*
 * Single-instance helper that runs an Alipay payment on a background thread and passes the result
 * back through a Handler. pay stores the order string and callback, then starts a thread that
 * calls PayTask.payV2 and posts the result map as a message. The handler parses that message and
 * invokes the stored callback.
 */
package com.rallato.app.helper

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import com.alipay.sdk.app.PayTask
import com.rallato.app.model.AuthResult
import com.rallato.app.model.PayResult

enum class AlipayHelper {
    INSTANCE;

    private val SDK_PAY_FLAG = 1
    private val SDK_AUTH_FLAG = 2

    lateinit var orderInfo: String
    lateinit var payCallback: (String) -> Unit

    @SuppressLint("HandlerLeak")
    private val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                SDK_PAY_FLAG -> {
                    val payResult = PayResult(msg.obj as Map<String, String>)
                    payResult.parse()
                    val resultStatus = payResult.getResultStatus()
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        payCallback.invoke(resultStatus)
                    } else {
                        // Both branches pass the raw status to the callback; only non-9000 results
                        // are logged.
                        LogHelper.loge("payResult = ======${payResult.toString()}")
                        payCallback.invoke(resultStatus)
                    }
                }

                SDK_AUTH_FLAG -> {
                    @Suppress("UNCHECKED_CAST")
                    val authResult = AuthResult(msg.obj as Map<String?, String?>, true)
                    val resultStatus = authResult.getResultCode()
                    // Success requires result code 9000 and auth code 200.
                    if (TextUtils.equals(resultStatus.toString(), "9000") && TextUtils.equals(
                            authResult.getAuthCode(),
                            "200"
                        )
                    ) {
                        payCallback.invoke("授权成功！$authResult")
                    } else {
                        payCallback.invoke("授权失败！$authResult")
                    }
                }
            }
        }
    }

    //支付宝支付
    fun pay(context: Activity, info: String, callback: (payResult: String) -> Unit) {
        orderInfo = info
        LogHelper.loge("orderInfo ======== ${info}")
        payCallback = callback
        // payV2 blocks, so it runs off the calling thread, and the message carries its result map
        // back to mHandler.
        val payRunnable = Thread {
            val alipay = PayTask(context)
            val result = alipay.payV2(orderInfo, true)
            val msg = Message()
            msg.what = SDK_PAY_FLAG
            msg.obj = result
            mHandler.sendMessage(msg)
        }
        payRunnable.start()
    }
}
