/*
 * Turns route strings into screen launches. A route table is built once from initRouters and maps
 * route keys to PlatformPage values. start splits a URL into scheme, route key and an optional
 * options segment, looks the key up through getLocalPage, and starts the matching activity with
 * the caller's params copied in as string extras. URLs containing wechatMP open a WeChat mini
 * program instead, and http/https URLs open in the in-app web view. Some branches write shared
 * AppHelper state before starting their screen, and start never calls parseUrlParams, so query
 * strings inside the URL never become extras.
 */
package com.rallato.app.helper

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.rallato.app.bloc.initRouters
import com.rallato.app.models.PlatformPage
import com.rallato.app.ui.device.ProgramActivity
import com.rallato.app.ui.device.SortDeviceActivity
import com.rallato.app.ui.device.connect.AddDeviceActivity
import com.rallato.app.ui.device.connect.ScanActivity
import com.rallato.app.ui.device.cook.CookDetailActivity
import com.rallato.app.ui.device.cook.CookModeAcitivty
import com.rallato.app.ui.device.cook.CookModeListActivity
import com.rallato.app.ui.device.cook.DishModeActivity
import com.rallato.app.ui.device.ice.FridgeDetailActivity
import com.rallato.app.ui.device.wash.DeviceModeListActivity
import com.rallato.app.ui.login.LoginWelcomActivity
import com.rallato.app.ui.main.MainActivity
import com.rallato.app.ui.msg.DeviceMsgActivity
import com.rallato.app.ui.msg.MsgTypeaActivity
import com.rallato.app.ui.msg.SystemMsgActivity
import com.rallato.app.ui.order.PayResultActivity
import com.rallato.app.ui.setting.AboutActivity
import com.rallato.app.ui.setting.UserInfoActivity
import com.rallato.app.ui.webview.RallatoWebview
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram

object Router {
    // 路由码补齐为 4 字节后反序列化为页面
    private val rustRouterMap: Map<String,PlatformPage> = initRouters().mapValues {
        // Int.toByte keeps only the low 8 bits, and the padded array is read as a little-endian
        // 32-bit variant index, so a code of 3 becomes bytes 3,0,0,0, which is variant index 3.
        PlatformPage.bincodeDeserialize(byteArrayOf(it.value.toByte(), 0, 0, 0))
    }

    /**
     * Linear search for an exact, case-sensitive key match; any key not in the table, including
     * one that still carries extra path segments, yields PlatformPage.NotFound.
     */
    private fun getLocalPage(url: String): PlatformPage {
        val page = rustRouterMap.entries.find {
            it.key==url
        }

        return page?.value?:PlatformPage.NotFound()
    }

    fun parseUrlParams(url: String): Map<String, String> {
        val params = mutableMapOf<String, String>()

        val urlParts = url.split("?")
        if (urlParts.size > 1) {
            val queryString = urlParts[1]
            val pairs = queryString.split("&")

            for (pair in pairs) {
                val keyValue = pair.split("=")
                if (keyValue.size == 2) {
                    val key = keyValue[0]
                    val value = keyValue[1]
                    params[key] = value
                }
            }
        }

        return params
    }

    /**
     * params become the intent extras, and the URL's own query part is used only to cut off the
     * lookup key. When nothing matches, the call simply returns without starting anything.
     */
    fun start(context: Context, url: String, params:Map<String,String> = mapOf()) {
        if (StringHelper.isNonEmpty(url)){
            return
        }
        // The check looks at the whole URL, so "wechatMP" anywhere in it wins over the scheme
        // dispatch below.
        var isWechatMP = url.contains("wechatMP")
        if (isWechatMP){
            val req = WXLaunchMiniProgram.Req()
            req.userName = Constans.KEY_WECHATMP // 填小程序原始id
            // The URL must contain "::/"; otherwise the index throws IndexOutOfBoundsException,
            // and this branch sits outside the try below, so the exception reaches the caller.
            req.path = url.split("::/")[1]               //拉起小程序页面的可带参路径
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE// 可选打开 开发版，体验版和正式版
            WXLoginHelper.wxApi.sendReq(req)
            return
        }

        // From here on, any exception, including a failed Activity cast, is caught and only
        // logged.
        try {

            val parts = url.split("://")
            val scheme = parts[0]
            if (parts.size > 1) {
                val parts2 = (parts[1]).let {
                    if (it.contains('?')){
                        it.split('?')
                    }else{
                        listOf(it)
                    }
                }[0]
                val page = getLocalPage(parts2)
                if (StringHelper.isNonEmpty(scheme)){
                    return
                }

                // In that same example, path is "home" and options is "popToRoot", the segment
                // between the first and second '/'. options is empty when there is no '/'.
                val path = parts[1].split('/')[0]
                val options = if (parts[1].split('/').size>1) parts[1].split('/')[1] else ""

                LogHelper.loge("router ---------${url}  ----${scheme}  ${parts[1]}  $parts2  $page  $path  $options")
                // Only "rallato", "http" and "https" do anything. A rallato page with no matching
                // branch below also falls through silently.
                when (scheme) {
                    "rallato" -> {
                        if (page ==PlatformPage.MessageDevice()){
                            // Branches that start with this cast throw ClassCastException when
                            // given a non-Activity context, and the catch then swallows the
                            // navigation.
                            context as Activity
                            val intent = Intent(context, DeviceMsgActivity::class.java)
                            // Every param is added as a String extra under its own key, so the
                            // target activity must read extras as strings.
                            params.let {
                                it.forEach {
                                    intent.putExtra(it.key, it.value)
                                }
                            }
                            context.startActivity(intent)
                        }else if (page ==PlatformPage.MessageSystem()){
                            context as Activity
                            // Unlike the other branches, the params are not passed on here.
                            val intent = Intent(context, SystemMsgActivity::class.java)
                            context.startActivity(intent)
                        }else if (page ==PlatformPage.MessageListByType()){
                            context as Activity
                            // Opens the same activity as MessageSystem, but this branch does
                            // forward and log the params.
                            val intent = Intent(context, SystemMsgActivity::class.java)
                            params.let {
                                it.forEach {
                                    LogHelper.loge("it.key ======== ${it.key}   it.value ==== ${it.value}")
                                    intent.putExtra(it.key, it.value)
                                }
                            }
                            context.startActivity(intent)
                        }else if (page ==PlatformPage.NotFound()){
                            // This branch handles keys missing from the table, and it acts only
                            // when the options segment contains popToRoot. It then selects the
                            // home device and brings up MainActivity.
                            if (!StringHelper.isNonEmpty(options) && options.contains("popToRoot")){
                                val key = params["deviceId"]
                                val index = AppHelper.deviceList.indexOfFirst { it.deviceId==key }
                                // When no device matches deviceId, indexOfFirst gives -1, which is
                                // clamped to 0. With 3 devices, the result stays within 0..2. With
                                // an empty deviceList, the range 0..-1 makes coerceIn throw, and
                                // the catch logs it.
                                AppHelper.currentHomeIndex = index.coerceIn(0, AppHelper.deviceList.size-1)
                                val intent = Intent(context, MainActivity::class.java)
                                context.startActivity(intent)
                            }

                        }else if (page ==PlatformPage.ControlDishWasher()){
                            context as Activity
                            val intent = Intent(context, DishModeActivity::class.java)
                            params.let {
                                it.forEach {
                                    intent.putExtra(it.key, it.value)
                                }
                            }
                            context.startActivity(intent)
                        }else if (page ==PlatformPage.ControlFridge()){
                            context as Activity
                            val intent = Intent(context, FridgeDetailActivity::class.java)
                            params.let {
                                it.forEach {
                                    intent.putExtra(it.key, it.value)
                                }
                            }
                            context.startActivity(intent)
                        }else if (page ==PlatformPage.ControlOven()){
                            context as Activity
                            val intent = Intent(context, CookDetailActivity::class.java)
                            params.let {
                                it.forEach {
                                    intent.putExtra(it.key, it.value)
                                }
                            }
                            context.startActivity(intent)
                        }else if (page ==PlatformPage.ControlWasher()){
                            context as Activity
                            val intent = Intent(context, ProgramActivity::class.java)
                            params.let {
                                it.forEach {
                                    intent.putExtra(it.key, it.value)
                                }
                            }
                            context.startActivity(intent)
                        }else if (page ==PlatformPage.WasherModes()){
                            context as Activity
                            val intent = Intent(context, DeviceModeListActivity::class.java)
                            params.let {
                                it.forEach {
                                    intent.putExtra(it.key, it.value)
                                }
                            }
                            context.startActivity(intent)
                        }else if (page ==PlatformPage.OvenChooseModes()){
                            context as Activity
                            val intent = Intent(context, CookModeAcitivty::class.java)
                            params.let {
                                it.forEach {
                                    intent.putExtra(it.key, it.value)
                                }
                            }
                            context.startActivity(intent)
                        }else if (page ==PlatformPage.OvenModes()){
                            context as Activity
                            val intent = Intent(context, CookModeListActivity::class.java)
                            params.let {
                                it.forEach {
                                    intent.putExtra(it.key, it.value)
                                }
                            }
                            context.startActivity(intent)
                        }else if (page ==PlatformPage.Profile()){
                            context as Activity
                            val intent = Intent(context, UserInfoActivity::class.java)
                            params.let {
                                it.forEach {
                                    intent.putExtra(it.key, it.value)
                                }
                            }
                            context.startActivity(intent)
                        }else if (page ==PlatformPage.SettingsAbout()){
                            context as Activity
                            val intent = Intent(context, AboutActivity::class.java)
                            params.let {
                                it.forEach {
                                    intent.putExtra(it.key, it.value)
                                }
                            }
                            context.startActivity(intent)
                        }else if (page ==PlatformPage.DeviceAdd()){
                            context as Activity
                            val intent = Intent(context, AddDeviceActivity::class.java)
                            params.let {
                                it.forEach {
                                    intent.putExtra(it.key, it.value)
                                }
                            }
                            context.startActivity(intent)
                        }else if (page ==PlatformPage.DeviceSort()){
                            context as Activity
                            // This fills the shared sort list before the screen opens. A trailing
                            // entry with an empty deviceId is dropped, and an empty deviceList
                            // makes last() throw NoSuchElementException, which the catch logs.
                            AppHelper.sortTempList = AppHelper.deviceList.toMutableList().apply { if (last().deviceId.length == 0) removeAt(lastIndex) }
                            val intent = Intent(context, SortDeviceActivity::class.java)
                            params.let {
                                it.forEach {
                                    intent.putExtra(it.key, it.value)
                                }
                            }
                            context.startActivity(intent)
                        }else if (page ==PlatformPage.MessageList()){
                            context as Activity
                            val intent = Intent(context, MsgTypeaActivity::class.java)
                            params.let {
                                it.forEach {
                                    intent.putExtra(it.key, it.value)
                                }
                            }
                            context.startActivity(intent)
                        }else if (page ==PlatformPage.QRScanner()){
                            context as Activity
                            val intent = Intent(context, ScanActivity::class.java)
                            params.let {
                                it.forEach {
                                    intent.putExtra(it.key, it.value)
                                }
                            }
                            context.startActivity(intent)
                        }else if (page ==PlatformPage.Login()){
                            // No Activity cast here. FLAG_ACTIVITY_NEW_TASK is what Android
                            // requires to start an activity from a non-Activity context.
                            val intent = Intent(context, LoginWelcomActivity::class.java).apply { flags =
                                Intent.FLAG_ACTIVITY_NEW_TASK
                            }
                            params.let {
                                it.forEach {
                                    intent.putExtra(it.key, it.value)
                                }
                            }
                            context.startActivity(intent)
                        }else if (page ==PlatformPage.PayResult()){
                            // No cast and no NEW_TASK flag, so starting from a non-Activity
                            // context depends on how the platform treats that context.
                            val intent = Intent(context, PayResultActivity::class.java)
                            params.let {
                                it.forEach {
                                    intent.putExtra(it.key, it.value)
                                }
                            }
                            context.startActivity(intent)
                        }
                    }
                    "http", "https" -> {
                        // 打开 HTTP 或 HTTPS 链接
                        context as Activity
                        // The full original URL, query included, is handed over as the "url"
                        // extra, and params are ignored.
                        val intent = Intent(context, RallatoWebview::class.java).putExtra("url",url)
                        context.startActivity(intent)
                    }
                    else -> {
                        // 未支持的 scheme
                    }
                }

            } else {
                // URL 格式不合法
            }
        }catch (e:Exception){
            // Failures are only logged, and the caller gets no result or exception.
            LogHelper.loge("${e.localizedMessage}")
        }

    }
}
