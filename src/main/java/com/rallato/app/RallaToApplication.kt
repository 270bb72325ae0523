/*
 * Starts the app's process-wide services when the process starts. onCreate first sets up the
 * session, the bloc layer and AppHelper, then registers process and activity lifecycle callbacks.
 * After that it starts optional SDKs based on the session's privacyShow flag and the login state.
 * The activity callbacks keep a weak reference to the current activity and reconnect the WebSocket
 * client on each resume.
 */
package com.rallato.app

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.lifecycle.ProcessLifecycleOwner
import cn.jpush.android.api.JPushInterface
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.AppLifecycleObserver
import com.rallato.app.helper.AppSession
import com.rallato.app.helper.Constans
import com.rallato.app.helper.ImageUploadHelper
import com.rallato.app.helper.LocationHelper
import com.rallato.app.helper.OSSHelper
import com.rallato.app.helper.WXLoginHelper
import com.rallato.app.http.WebSocketClient
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

class RallaToApplication : Application(){
    /**
     * Lives as long as the application object and is handed to AppLifecycleObserver; nothing in
     * this class cancels it.
     */
    val scope= CoroutineScope(Dispatchers.Default)
    fun initSession() {
        AppSession.INSTANTCE.init(this)
    }

    fun initBloc(){
        com.rallato.app.bloc.lazyInit(java.util.Collections.emptyMap())
    }
    fun initAppHelper(){
        AppHelper.init(this)
    }
    fun registerLifecycle(){
        ProcessLifecycleOwner.get().lifecycle.addObserver(AppLifecycleObserver(scope))
    }

    fun initWXLogin(){
        WXLoginHelper.init(this,"YOUR_WX_APP_ID","")
    }
    fun initOSS(){
        OSSHelper.init()
    }

    fun initImageUpload(){
        ImageUploadHelper.init(this)
    }

    fun initLocation(){
        LocationHelper.INSTANTCE.init(this)
    }



    fun initJPush(){
        JPushInterface.setDebugMode(false)
        JPushInterface.init(this)
    }

    fun initUmeng(){
        UMConfigure.preInit(this, Constans.KEY_UMENG, Constans.TEMP_CHANNEL)
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
        // Reads AppHelper.mUserId, so initAppHelper must already have run; onCreate reaches this
        // only for a logged-in user.
        MobclickAgent.onProfileSignIn(AppHelper.mUserId)
        UMConfigure.setLogEnabled(false)
    }

    /**
     * Order matters: the session must be set up before privacyShow is read, and AppHelper before
     * isLogined and mUserId.
     */
    override fun onCreate() {
        super.onCreate()
        // 应用会话
        initSession()
        // bloc
        initBloc();
        // 应用帮助类
        initAppHelper();

        // 注册应用生命周期回调
        registerLifecycle()

        // 注册当前Activity回调
        registerActivityCallbacks()

        if (!AppSession.INSTANTCE.privacyShow) {
            // 注册微信回调
            initWXLogin()
        }
        // Logged-out users never reach these calls from onCreate, so none of these five services
        // is started for them here.
        if (AppHelper.isLogined()){
            // OSS服务
            initOSS();
            // 图片上传
            initImageUpload();
            // 定位初始化
            initLocation();
            // 极光推送
            initJPush();
            // UMeng初始化
            initUmeng();
        }
    }

    /**
     * Held weakly so a finished Activity can still be collected; it is null until the first
     * activity starts and after the tracked one is destroyed.
     */
    var activityRef: WeakReference<Activity>? = null

    fun registerActivityCallbacks() {
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(id: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(id: Activity) {
                activityRef = WeakReference(id)
            }

            override fun onActivityResumed(id: Activity) {
                activityRef = WeakReference(id)
                // 应用回到前台
                if (!WebSocketClient.getInstance().isConnected) {
                    // Runs on every resume of any activity, so returning from the background or
                    // switching screens restores a dropped connection.
                    WebSocketClient.getInstance().connect()
                }
            }

            override fun onActivityPaused(id: Activity) {}
            override fun onActivityStopped(id: Activity) {}
            override fun onActivitySaveInstanceState(id: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(id: Activity) {
                // 在Activity销毁时清除引用
                if (activityRef?.get() == id) {
                    activityRef = null
                }
            }
        })
    }

}
