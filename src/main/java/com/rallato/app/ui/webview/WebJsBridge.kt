/*
 * Gives web pages native actions through DSBridge. Each @JavascriptInterface method takes the
 * page's argument, usually a JSON string parsed with fastjson, and then either answers through the
 * CompletionHandler at once or launches a screen. Calls that start another screen for a result
 * (image pick, scan, pay) do not complete their handler here. They store it in the single shared
 * static RallatoWebview.completeCallback, so a newer such call overwrites an older one. Most data
 * is read from or written to AppHelper globals: location, user data, the device list and open
 * activities.
 */
package com.rallato.app.ui.webview

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.webkit.JavascriptInterface
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.alibaba.fastjson.JSON
import com.rallato.app.component.ImagePickerDialog
import com.rallato.app.component.PermissionTipsDialog
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.Constans
import com.rallato.app.helper.LogHelper
import com.rallato.app.helper.Router
import com.rallato.app.helper.WXLoginHelper
import com.rallato.app.ui.device.ProgramActivity
import com.rallato.app.ui.device.connect.ScanActivity
import com.rallato.app.ui.device.cook.CookDetailActivity
import com.rallato.app.ui.main.MainActivity
import com.rallato.app.ui.order.PayShowDialog
import com.rallato.app.viewmodel.CounterViewModel
import com.rallato.app.viewmodel.DeviceMessageViewModel
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import java.io.ByteArrayOutputStream
import java.util.Collections
import wendu.dsbridge.CompletionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Several methods cast context to Activity, so scan, pay, switchTab and the permission request
 * need an Activity context.
 */
class WebJsBridge(private val context: Context) {


    /**
     * Finishes the host screen when it is an Activity, then echoes the argument back as a string
     * so the page's callback still fires.
     */
    @JavascriptInterface
    fun close(msg: Any, handler: CompletionHandler<Any?>) {
        if(context is Activity){
            context.finish()
        }
        handler.complete(msg.toString())
    }



    /**
     * Returns the cached AppHelper region names and codes as one JSON object; the argument is only
     * logged.
     */
    @JavascriptInterface
    fun getLocation(msg:Any, handler: CompletionHandler<Any?>) {
        LogHelper.loge(msg.toString())
        val map = HashMap<String, String?>()
        map["provinceName"] = AppHelper.provinceName
        map["cityName"] = AppHelper.cityName
        map["cityCode"] = AppHelper.cityCode
        map["areaName"] = AppHelper.areaName
        map["areaCode"] = AppHelper.areaCode
        map["provinceCode"] = AppHelper.provinceCode

        handler.complete(JSON.toJSONString(map))


    }

    /**
     * A positive "count" caps how many gallery images can be picked. A zero or missing count, or
     * unparseable input, leaves the previous AppHelper.pickeGalleryMaxSize, because parse errors
     * are caught and the picker dialog still opens.
     */
    @JavascriptInterface
    fun imagePick(data: Any?, handler: CompletionHandler<Any?>){


        try {
            val jsonObject = JSON.parseObject(data.toString())
            LogHelper.loge( "jsonObject open  param = $jsonObject")
            val count = jsonObject.getIntValue("count")

            if(count>0){
                AppHelper.pickeGalleryMaxSize = count
            }

        }catch (e:Exception){
            e.printStackTrace()
        }


        RallatoWebview.completeCallback = handler

        ImagePickerDialog(this.context, RallatoWebview.REQUEST_IMAGE_CAPTURE, RallatoWebview.REQUEST_IMAGE_PICKER).show()


    }


    /**
     * Answers with AppHelper.NAVIGATION_HEIGHT wrapped as a JSON object under the key "distance".
     */
    @JavascriptInterface
    fun naviBarDistance(msg: Any, handler: CompletionHandler<Any?>) {
        LogHelper.loge(msg.toString())
        handler.complete(JSON.toJSONString(Collections.singletonMap("distance", AppHelper.NAVIGATION_HEIGHT)))
    }

    /**
     * Routes a URL from the page. URLs containing Constans.SCHEME go to native screens by keyword:
     * "scan" opens the scanner, "control" opens a device screen, and anything else goes to
     * Router.start. Other URLs containing "http" open externally or in a new RallatoWebview. A
     * missing "url" key throws at url!!.
     */
    @JavascriptInterface
    fun open(data: Any?, handler: CompletionHandler<Any?>) {

        val jsonObject = JSON.parseObject(data.toString())
        LogHelper.loge( "jsonObject open  param = $jsonObject")
        val url = jsonObject.getString("url")
        val title = jsonObject.getString("title")
        val fullscreen = jsonObject.getBoolean("fullScreen")

        val replace = jsonObject.getIntValue("replace")
        LogHelper.loge("fullscreen ======$fullscreen")
        if (url!!.isNotEmpty() && url.contains(Constans.SCHEME)) {
            if (url.contains("scan")) {
                val type = url.split("=")[1]

                val intent = Intent(this.context, ScanActivity::class.java).putExtra("writeOff", !type.contains("bar"))
                    .putExtra("isGoResultAc", false).putExtra("type", type)

                RallatoWebview.completeCallback = handler

                // Without camera permission, a tips dialog is shown and permission is requested,
                // but the scanner is not started in this call; the handler stays in the shared
                // slot.
                if (ContextCompat.checkSelfPermission(this.context, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED
                ) {
                    PermissionTipsDialog(this.context).show()
                    ActivityCompat.requestPermissions(
                        context as Activity,
                        arrayOf(Manifest.permission.CAMERA), 0
                    )
                } else {
                    (context as Activity).startActivityForResult(
                        intent,
                        if (type.contains("bar")) RallatoWebview.REQUEST_ANALAYS_BARCODE else RallatoWebview.REQUEST_ANALAYS_QRCODE
                    )
                }
            } else if (url.contains("control")) {

                var intent = Intent(this.context, ProgramActivity::class.java)

                // An "oven" URL swaps the program screen for the recipe detail screen, taking
                // recipeId from after the first "=" and clearing AppHelper.customizeRecipe. The
                // query parameters parsed by Router are then added to whichever intent was chosen.
                if(url.contains("oven")){
                    AppHelper.customizeRecipe = false
                    intent = Intent(this.context, CookDetailActivity::class.java).putExtra("recipeId",url.split("=")[1])
                }

                Router.parseUrlParams(url).forEach { intent.putExtra(it.key, it.value) }
                context.startActivity(intent)
            } else {


                val params = Router.parseUrlParams(url)
                LogHelper.loge("open ====== $url  $params")

                Router.start(this.context,url, params)


            }

        } else if (url.isNotEmpty() && url.contains("http")) {
            // URLs with these two substrings open in an outside app through ACTION_VIEW and return
            // before the replace step, so "replace" is ignored for them.
            if(url.contains("taobao") || url.contains("jd")){
                val content_url: Uri = Uri.parse(url);
                val intent = Intent(Intent.ACTION_VIEW, content_url);
                context.startActivity(intent);
                return
            }
            // When "fullScreen" is absent, getBoolean yields null and the extra falls back to
            // false.
            context.startActivity(
                Intent(this.context, RallatoWebview::class.java).putExtra("url", url).putExtra("title", title)
                    .putExtra("isFullScreen", fullscreen ?: false)
            )
        } else {
            LogHelper.loge("open webv errpr: url is null ")
            return
        }

        // After the new screen starts, the first "replace" entries of AppHelper.activities are
        // finished. For example, replace=2 with four tracked activities finishes indexes 0 and 1,
        // and a count above the list size finishes them all.
        if(replace > 0){

            for(i in AppHelper.activities.indices){
                val ac = AppHelper.activities[i]

                val shouldClose = if(i < replace) true else false

                if(shouldClose){
                    ac.finish()
                }

            }

        }
    }


    /**
     * An empty argument does nothing and leaves the handler uncompleted. Otherwise orderNo,
     * payType (0 when missing) and fromDetail go to PayShowDialog, which is started for
     * REQUEST_PAY, and the handler is stored in the shared slot.
     */
    @JavascriptInterface
    fun pay(data: Any?, handler: CompletionHandler<Any?>){
        if(data.toString().isNotEmpty()){


            RallatoWebview.completeCallback = handler

            val jsonObject = JSON.parseObject(data.toString())
            val orderNo = jsonObject.getString("orderNo")
            val payType = jsonObject.getIntValue("payType")
            val fromDetail = jsonObject.getString("fromDetail")

            LogHelper.loge("======fromDetail======" +fromDetail)


            val intent = Intent(context, PayShowDialog::class.java)
                .putExtra("orderNo",orderNo)
                .putExtra("payType",payType)
                .putExtra("fromDetail",fromDetail)


            (context as Activity).startActivityForResult(intent, RallatoWebview.REQUEST_PAY)

        }

    }



    /**
     * Picks the home device page and opens MainActivity, never completing the handler. An empty
     * argument selects index 0.
     */
    @JavascriptInterface
    fun popToRoot(data:Any?, handler: CompletionHandler<Any?>){

        LogHelper.loge( "webview args = $data")
        if(data.toString().isNotEmpty()){
            val jsonObject = JSON.parseObject(data.toString())
            val deviceId = jsonObject.getString("deviceId")
            LogHelper.loge( "webview deviceId = $deviceId")
            // No matching deviceId gives -1, which coerceIn raises to 0. An empty list also gives
            // 0 because the upper bound is maxOf(0, size-1). A match at position 2 in a
            // three-device list stays 2.
            val index = AppHelper.deviceList.indexOfFirst { device -> device.deviceId == deviceId }.coerceIn(
                0, maxOf(0, AppHelper.deviceList.size-1))

            AppHelper.currentHomeIndex = index

            LogHelper.loge("111111  popToRoot index ==== "+index)

        }else{
            AppHelper.currentHomeIndex = 0
        }

        val intent = Intent(context,MainActivity::class.java)

        context.startActivity(intent)


    }


    /**
     * Only echoes the argument back; nothing native changes.
     */
    @JavascriptInterface
    fun setNavRightBar(msg: Any, handler: CompletionHandler<Any?>){
        handler.complete(msg.toString())
    }



    /**
     * Finishes the hosting activity and writes the tab index (0 when missing) to the shared
     * CounterViewModel count. An empty argument does nothing, and the handler is completed on
     * neither path.
     */
    @JavascriptInterface
    fun switchTab(data: Any?, handler: CompletionHandler<Any?>){


        LogHelper.loge( "webview args = $data")
        if(data.toString().isNotEmpty()){
            val jsonObject = JSON.parseObject(data.toString())
            val index = jsonObject.getIntValue("index")
            LogHelper.loge( "webview index = $index")



            (context as Activity).finish()

            CounterViewModel.INSTANTCE.count = index




        }


    }



    /**
     * Asynchronous echo that completes with the argument plus a fixed suffix.
     */
    @JavascriptInterface
    fun testAsyn(msg: Any, handler: CompletionHandler<Any?>) {
        handler.complete("$msg [ asyn call]")
    }

    /**
     * Synchronous variant, where the return value goes straight back to the JavaScript call
     * without a handler.
     */
    @JavascriptInterface
    fun testSyn(msg: Any): String {
        return msg.toString() + "［syn call］"
    }

    /**
     * Hands the page the current token, user id and phone from AppHelper as one JSON object.
     */
    @JavascriptInterface
    fun userData(msg: Any, handler: CompletionHandler<Any?>) {
        LogHelper.loge(msg.toString())
        val map = HashMap<String, String?>()
        map["token"] = AppHelper.mToken
        map["userId"] = AppHelper.mUserId
        map["phone"] = AppHelper.mPhone
        handler.complete(JSON.toJSONString(map))
    }


    /**
     * Opens VideoActivity for a non-empty "url"; a missing key throws at !!, and an empty one does
     * nothing. The handler is never completed.
     */
    @JavascriptInterface
    fun video(data: Any?, handler: CompletionHandler<Any?>) {

        LogHelper.loge( "webview    video   called ")
        val jsonObject = JSON.parseObject(data.toString())
        val url = jsonObject.getString("url")!!

       if(url.isNotEmpty()){
           val intent = Intent(context,VideoActivity::class.java)
           intent.putExtra("url",url)
           context.startActivity(intent)
       }

    }



    /**
     * Streams device messages to the page until an upgrade succeeds. It collects
     * DeviceMessageViewModel messages on the main thread and keeps those whose deviceId matches.
     * When msgType matches (default "upgrade"), it forwards the raw text as progress data. On an
     * upgrade_status of "success" it completes the handler and cancels its own Job.
     */
    @JavascriptInterface
    fun websocket(data: Any?, handler: CompletionHandler<Any?>){


        val jsonObject = JSON.parseObject(data.toString())
        val deviceId = jsonObject.getString("deviceId")
        val msgType = jsonObject.get("msgType") ?: "upgrade"

        // Keeps the last reported status, since messages without upgrade_status leave it
        // unchanged.
        var upgradeStatus:String = ""


        //监听websocket 信息
        val mjob = Job()


        LogHelper.loge("======websocke bridge ====== msgType = "+msgType)

        // The scope uses its own Job, so collection outlives this method and stops when that Job
        // is cancelled below or the flow ends.
        CoroutineScope(Dispatchers.Main + mjob).launch {

            DeviceMessageViewModel.INSTANTCE.getMessage()
                .collect {
                    if (it != null) {
                        LogHelper.loge("event  = " + it.deviceId +" message = ${it.mssage}  type = ${it.msgType}")
                        if (it.deviceId == deviceId ) {

                            // Every message for the device is parsed as a JSON object, whatever
                            // its msgType.
                            val event = JSON.parseObject(it.mssage)
                            if(event.get("upgrade_status") !=null){
                                upgradeStatus = event.getString("upgrade_status")
                            }

                            if(it.msgType == msgType){

                                handler.setProgressData(it.mssage)
                            }

                            if(upgradeStatus == "success"){
                                handler.complete()
                                mjob.cancel()
                            }


                        }
                    }
                }





        }






    }

    /**
     * Launches the mini program named by Constans.KEY_WECHATMP through the WeChat SDK; the handler
     * is never completed.
     */
    @JavascriptInterface
    fun wechatMP(data: Any?, handler: CompletionHandler<Any?>){

        val req = WXLaunchMiniProgram.Req()
        req.userName = Constans.KEY_WECHATMP

        // The argument is a path, optionally followed by "?dev=" and a numeric program type. For
        // example, "pages/index?dev=2" gives path "pages/index" and type 2. Without the marker,
        // the whole text is the path and the release type is used, and a non-numeric suffix throws
        // NumberFormatException.
        val list = data.toString().split("?dev=")

        if(list.size>1){
            req.path = list[0]
            req.miniprogramType = list[1].toInt()
        }else{
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
            req.path = data.toString()
        }
        WXLoginHelper.wxApi.sendReq(req)


    }


    /**
     * Shares a mini-program card to a WeChat chat, splitting the argument into path and program
     * type as in wechatMP.
     */
    @JavascriptInterface
    fun wechatMPShare(data: Any?, handler: CompletionHandler<Any?>){

        //初始化WXMiniProgramObject，填写小程序原始id
        val miniProgramObj = WXMiniProgramObject().apply {
            webpageUrl = "http://www.demo-shop.example" // 兼容低版本的网页链接
            userName = Constans.KEY_WECHATMP   // 小程序原始id
            val list = data.toString().split("?dev=")
            if(list.size>1){
                path = list[0]
                miniprogramType = list[1].toInt()
            }else{
                miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE
                path = data.toString()
            }

        }

        //用WXMiniProgramObject对象初始化一个WXMediaMessage对象，填写小程序标题、描述、缩略图

        val msg: WXMediaMessage = WXMediaMessage(miniProgramObj).also {
            it.title = "邀请您一起体验示例设备"
            it.description = ""
            // When the argument mentions deviceId, AppHelper.currentDeviceBitmap is PNG-encoded as
            // the card thumbnail, and the quality of 100 has no effect on lossless PNG. Otherwise
            // no thumbnail is set.
            if(data.toString().contains("deviceId")){
                val stream = ByteArrayOutputStream()
                AppHelper.currentDeviceBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
                it.thumbData = stream.toByteArray()
            }

        }

        //构造一个Req
        val req = SendMessageToWX.Req().apply {
            message = msg
            scene = SendMessageToWX.Req.WXSceneSession //分享到新会话
        }

        WXLoginHelper.wxApi.sendReq(req)




    }





}
