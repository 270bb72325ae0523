/*
 * MainActivity hosts the Compose UI (RallaToApp inside RallatoTheme) and uses the shared
 * DeviceViewModel.INSTANTCE and AppHelper fields to hold the session. onCreate loads home data,
 * builds AppHelper.deviceList, sets up Bluetooth, WeChat login, OSS, location, Umeng and JPush,
 * then configures the window and content. Each onResume copies the logged-in user into AppHelper,
 * sends users without a token to the login screen, reloads data, may show the protocol-change
 * dialog and connects the WebSocket. A private LifecycleRegistry is moved by hand through CREATED,
 * RESUMED and STARTED alongside the real callbacks.
 */
package com.rallato.app.ui.main

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Surface
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.lifecycleScope
import cn.jpush.android.api.JPushInterface
import com.rallato.app.component.PermissionTipsDialog
import com.rallato.app.component.PrivacyDialog
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.BleHelper
import com.rallato.app.helper.Constans
import com.rallato.app.helper.LocationHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.helper.OSSHelper
import com.rallato.app.helper.WXLoginHelper
import com.rallato.app.http.WebSocketClient
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.ui.device.connect.ScanActivity
import com.rallato.app.ui.login.LoginWelcomActivity
import com.rallato.app.ui.theme.RallatoTheme
import com.rallato.app.viewmodel.DeviceViewModel
import com.uc.crashsdk.export.CrashApi
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class MainActivity : ComponentActivity() {
    /**
     * Separate from the activity's own lifecycle that lifecycleScope follows, so its state changes
     * only where this class sets it.
     */
    private val lifecycleRegistry = LifecycleRegistry(this)

    /**
     * Assigned in onCreate, before onResume can use it in the protocol-change branch.
     */
    lateinit var privacyDialogHelper:PrivacyDialog

    companion object{
        init {
            // Runs once, when the class is first initialized and before any instance exists.
            System.loadLibrary("bloc")
        }
    }

    override fun onPause() {
        super.onPause()
        lifecycleRegistry.currentState = Lifecycle.State.STARTED;
        DeviceViewModel.INSTANTCE.resetState()
    }

    override fun onResume() {
        super.onResume()
        // 通过 AppHelper 获取 mToken 的值
        val mToken = AppHelper.mToken

        // 如果 mToken 是空的，从 DeviceViewModel 重新获取 token
        if (mToken.isEmpty()) {
            // 更新 AppHelper 中的 mToken
            if (DeviceViewModel.INSTANTCE.uiState.user.user.token.isNotEmpty()) {
                // Copied only when AppHelper's token is empty and the view model's is not, so an
                // existing AppHelper token is never overwritten here.
                AppHelper.mToken = DeviceViewModel.INSTANTCE.uiState.user.user.token
                AppHelper.mUserId = DeviceViewModel.INSTANTCE.uiState.user.user.userId
                AppHelper.mPhone = DeviceViewModel.INSTANTCE.uiState.user.user.phone
            }
        }
        // Tests the view model token, not AppHelper's. finish() does not return, so the steps
        // below still run during this call.
        if(DeviceViewModel.INSTANTCE.uiState.user.user.token.isEmpty()){
            // 未登录，跳转登录页
            startActivity(Intent(this, LoginWelcomActivity::class.java))
            this.finish()
        }
        // Blocks the calling thread until both suspend calls return, so updateResult is read only
        // after them.
        runBlocking {
            DeviceViewModel.INSTANTCE.loadHomeData()
            DeviceViewModel.INSTANTCE.checkProtocolChanged()
            if(DeviceViewModel.INSTANTCE.updateResult.value == true){
                LogHelper.loge("---------1111111   isShowProtocolNotice ====== ${DeviceViewModel.INSTANTCE.uiState.user.is_protocol_changed}")
                //展示 弹窗  协议变更
                if(DeviceViewModel.INSTANTCE.uiState.user.is_protocol_changed){
                    // Shown only when updateResult is true and is_protocol_changed is set.
                    // Agreeing runs agreeProtocol in lifecycleScope; cancelling closes the
                    // activity.
                    privacyDialogHelper.showDialog(
                        onConfirm = { //点击同意按钮
                            lifecycleScope.launch { DeviceViewModel.INSTANTCE.agreeProtocol() }
                        },
                        onCancel = {
                            finish()
                        }
                        )
                }

            }
        }
        lifecycleRegistry.currentState = Lifecycle.State.RESUMED;
        // Runs on every resume, after the registry reaches RESUMED.
        AppHelper.initCurrentModeCache()
        //连接WebSocket
        if(!WebSocketClient.getInstance().isConnected){
            // Skipped when already connected, so repeated resumes do not open a second connection.
            WebSocketClient.getInstance().connect()
        }

    }

    /**
     * 固定字体缩放为 1.0
     */
    private fun Context.withNormalFontScale(): Context {
        // This is the configuration of the incoming base context. Forcing fontScale to 1.0 makes
        // sp sizes ignore the system font setting. For example, at a system scale of 1.3, 14sp
        // text still renders at 14sp.
        val config = resources.configuration
        config.fontScale = 1.0f
        return createConfigurationContext(config)
    }

    override fun attachBaseContext(newBase: Context) {
        // attachBaseContext runs before onCreate, so every resource lookup in this activity
        // already sees the fixed scale.
        super.attachBaseContext(newBase.withNormalFontScale())
    }

    /**
     * 第三方  初始化
     */
    private fun initThirdPartySdks() {
        // 1. 微信登录初始化
        WXLoginHelper.init(this, "YOUR_WECHAT_APP_ID", "")

        // Called with this activity as context, after WeChat and before the location and analytics
        // setup.
        OSSHelper.init()

        LocationHelper.INSTANTCE.init(this)

        // 2. 友盟初始化
        UMConfigure.preInit(this, Constans.KEY_UMENG, Constans.TEMP_CHANNEL)

        // 默认为自动埋点
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
        // Uses AppHelper.mUserId as it stands during onCreate, before onResume has run its token
        // copy.
        MobclickAgent.onProfileSignIn(AppHelper.mUserId)

        // 3. 极光推送初始化
        JPushInterface.setDebugMode(false)
        // setDebugMode is called first so it applies when init runs.
        JPushInterface.init(this)

        // Starts after LocationHelper.init, earlier in this method.
        LocationHelper.INSTANTCE.startLocation(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        BleHelper.init(this@MainActivity)
        privacyDialogHelper = PrivacyDialog(this@MainActivity)
        // The blocking load finishes before refreshData and transferRustHomeData, so deviceList is
        // built from the loaded data.
        runBlocking {
            DeviceViewModel.INSTANTCE.loadHomeData()
        }

        DeviceViewModel.INSTANTCE.refreshData()
        AppHelper.deviceList = DeviceAppVO.transferRustHomeData()

        // 初始化第三方SDK
        initThirdPartySdks()

        //告诉sdk用户同意了隐私协议 (这行代码是必须的)
        UMConfigure.submitPolicyGrantResult(this, true)
        //初始化SDK
        UMConfigure.init(this, Constans.KEY_UMENG, Constans.TEMP_CHANNEL, UMConfigure.DEVICE_TYPE_PHONE, "")

        //设置 session时长
         MobclickAgent.setSessionContinueMillis(60 * 1000L)

        // 清空日志文件
        LogHelper.clearLogFile(this@MainActivity)
        // Clears the default log file and then the file "app_new_log.txt".
        LogHelper.clearLogFile(this@MainActivity,"app_new_log.txt")

        val params = Bundle()
        params.putBoolean("mCallNativeDefaultHandler", true)
        // Passes mCallNativeDefaultHandler = true to the crash SDK as custom info.
        CrashApi.getInstance().updateCustomInfo(params)

        // The second assignment ORs in the light-status-bar flag and keeps the two layout flags
        // set here.
        window.decorView.systemUiVisibility =
            (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
        // 黑色字体
        window.decorView.systemUiVisibility =
            window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR

        // 锁定竖屏
        requestedOrientation = android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        setContent {
            RallatoTheme {
                Surface(
                    modifier = androidx.compose.ui.Modifier.fillMaxSize()
                ){
                    RallaToApp()
                }
            }

        }

        // Set at the end of onCreate, after the content is in place.
        lifecycleRegistry.currentState = Lifecycle.State.CREATED;


    }

    override fun onDestroy() {
        super.onDestroy()
        // Undoes the WeChat registration made in initThirdPartySdks.
        WXLoginHelper.unRegister()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only request code 1 is handled, and only the first grant result is checked.
        if (requestCode == 1) { // 判断请求的权限类型
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 权限被授予
                AppHelper.FRP[0] = "scan"
                // Both FRP entries are set before ScanActivity starts.
                AppHelper.FRP[1]="1"
                val intent = Intent(this, ScanActivity::class.java)
                startActivity(intent)
            } else {
                // 权限被拒绝
                Toast.makeText(this, "权限被拒绝", Toast.LENGTH_SHORT).show()
            }
            // Runs after a grant or a denial, so the tips dialog is closed in both cases.
            PermissionTipsDialog.getInstance(this@MainActivity).dismiss()
        }
    }
}
