/*
 * Holds one shared WeChat API handle for the whole app and sends payment requests through it. init
 * must run first: it stores the app id and secret, creates the handle, registers the app and
 * listens for WeChat's refresh broadcast so it can register again. pay and unRegister both use the
 * lateinit handle, so calling either before init throws.
 */
package com.rallato.app.helper

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build

import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

object WXLoginHelper {

    lateinit var wxApi: IWXAPI
    lateinit var appId: String
    lateinit var appSecret: String
    var STATES_WXLOGIN: String = ""
    var STATUS_WXBIND: String = ""

    fun init(context: Context, appId: String, appSecret: String) {
        this.appId = appId
        this.appSecret = appSecret
        wxApi = WXAPIFactory.createWXAPI(context, appId, true)
        wxApi.registerApp(appId)
        // Re-register the app whenever WeChat asks for a refresh
        val br = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                wxApi.registerApp(appId)
            }
        }
        val intent = IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP")
        // From Android 13 a receiver must say whether other apps may reach it. It is exported here
        // because the refresh broadcast comes from outside this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(br, intent, Context.RECEIVER_EXPORTED)
        } else {
            context.registerReceiver(br, intent)
        }
    }

    fun pay(
        appid: String,
        partnerId: String,
        prepayId: String,
        packageVal: String,
        nonceStr: String,
        timestamp: String,
        sign: String
    ) {
        // Each argument is copied into the request as it is; no field is built or signed here.
        val request = PayReq()
        request.appId = appid
        request.partnerId = partnerId
        request.prepayId = prepayId
        request.packageValue = packageVal
        request.nonceStr = nonceStr
        request.timeStamp = timestamp
        request.sign = sign
        wxApi.sendReq(request)
    }

    fun unRegister() {
        wxApi.unregisterApp()
    }
}
