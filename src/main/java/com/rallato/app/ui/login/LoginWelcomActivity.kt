/*
 * Shows the Compose welcome screen (image carousel, logo, slogan and a login button) with privacy
 * and WeChat agreement dialogs layered on top. Once AppSession no longer asks for the privacy
 * agreement, the composable builds and initialises the one-key phone helper once. Its callback
 * either logs in with the phone token through the shared DeviceViewModel and calls goToMain, or
 * sends the user to the WeChat dialog or the phone number screen. The login button asks the helper
 * for a token when checkAliyunAuth passes and otherwise opens the phone screen. Both onResume and
 * a successful login lead to goToMain, which refreshes data, records the sign-in and finishes this
 * activity.
 */
package com.rallato.app.ui.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.rallato.app.R
import com.rallato.app.component.ImageCarousel
import com.rallato.app.component.LoadingHelper
import com.rallato.app.component.MainButton
import com.rallato.app.component.RallatoConfirmDialog
import com.rallato.app.component.NoFontScaleActivity
import com.rallato.app.component.PrivacyDialog
import com.rallato.app.component.ToastHelper
import com.rallato.app.helper.AliyunAuthLoginListener
import com.rallato.app.helper.AliyunPhoneAuthLoginHelper
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.AppSession
import com.rallato.app.helper.LogHelper
import com.rallato.app.helper.WXLoginHelper
import com.rallato.app.models.JIColor
import com.rallato.app.ui.main.MainActivity
import com.rallato.app.ui.theme.RustColors
import com.rallato.app.viewmodel.DeviceViewModel
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.umeng.analytics.MobclickAgent
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class LoginWelcomActivity : NoFontScaleActivity() {

    /**
     * Stays null until the composition or the privacy confirm creates one; the login button
     * dereferences it with !!, so it must be assigned before that click.
     */
    var aliyunHelper: AliyunPhoneAuthLoginHelper? = null
    private var isOneKeyLoginAllow = true
    /**
     * A plain field rather than Compose state, so recomposition neither resets it nor is triggered
     * by it; it limits helper creation and init to one per activity instance.
     */
    private var isAliyunHelperInited = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The first assignment replaces all flags so content lays out behind the status bar; the
        // second ORs in the light-status-bar flag, and swapping the two lines would drop that
        // flag.
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        setContent {
            WelcomContent()
        }
    }

    @Composable
    fun WelcomContent(model: DeviceViewModel = DeviceViewModel.INSTANTCE) {
        val loading = model.loadingState.observeAsState()
        val scope = rememberCoroutineScope()
        val context = LocalContext.current
        // The WeChat agreement dialog is raised only by the helper callback with option "wechat";
        // the privacy dialog flag starts true but also needs AppSession.privacyShow to be shown.
        var showDialogOneLogin = remember { mutableStateOf(false) }
        var showDialogPrivacy = remember { mutableStateOf(true) }
        // Nothing is done with the returned result; coming back from the phone screen is handled
        // by onResume, which goes to main when AppHelper reports a login.
        val fromPhoneLoginIntent =
            rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                it.resultCode
                it.data
            }
        val systemUiController = rememberSystemUiController()
        val useDarkIcons = true
        // Runs after every successful composition, so the bars stay transparent with dark icons.
        SideEffect {
            systemUiController.setSystemBarsColor(color = Color.Transparent, darkIcons = useDarkIcons)
        }

        // One-key phone login is only set up once the privacy agreement has been accepted
        if (!AppSession.INSTANTCE.privacyShow && !isAliyunHelperInited) {
            // The guard is set before init so that a recomposition during init cannot build a
            // second helper.
            isAliyunHelperInited = true
            // LocalContext here is this activity, which the cast relies on.
            aliyunHelper = AliyunPhoneAuthLoginHelper(context as Activity)
            aliyunHelper!!.init(object : AliyunAuthLoginListener {
                override fun callback(
                    result: Boolean,
                    token: String,
                    code: String,
                    msg: String,
                    progress: Int,
                    rawData: String,
                    option: String
                ) {
                    if (result) {
                        // The async/await pair only suspends until loginPhone finishes;
                        // updateResult is read afterwards to decide whether login succeeded.
                        scope.launch {
                            async { model.loginPhone(token) }.await()
                            if (model.updateResult.value == true) {
                                // AppHelper gets the token, user id and phone before goToMain,
                                // which passes mUserId to analytics.
                                AppHelper.mToken = model.uiState.user.user.token
                                AppHelper.mUserId = model.uiState.user.user.userId
                                AppHelper.mPhone = model.uiState.user.user.phone
                                LogHelper.loge("token is null?:" + model.uiState.user.user.token)
                                goToMain()
                            }
                        }
                    } else {
                        // A non-empty option means the user picked another route: "wechat" opens
                        // the agreement dialog, any other value opens the phone screen, and the
                        // return skips the warning log below.
                        if (option.isNotEmpty()) {
                            if (option == "wechat") {
                                showDialogOneLogin.value = true
                            } else {
                                openPhoneLogin(
                                    context,
                                    fromPhoneLoginIntent
                                )
                            }
                            return
                        } else {
                            // With no option, three codes show a toast, "700000" does nothing, and
                            // every other code opens the phone number screen; all of these paths
                            // reach the warning log.
                            when (code) {
                                "600007" -> ToastHelper.showContextToast(context, "未检测到SIM卡")

                                "600008" -> ToastHelper.showContextToast(context, "请打开手机移动网络")

                                "600011" -> ToastHelper.showContextToast(context, "请打开手机移动网络")
                                "700000" -> ""
                                else -> {
                                    // 不提示用户错误，直接跳转到输入手机号页面
                                    Log.d(
                                        "AliyunPhoneAuthLogin",
                                        "不提示用户出错，直接跳转到输入手机号页面"
                                    )
                                    openPhoneLogin(context, fromPhoneLoginIntent)
                                }
                            }
                        }
                        Log.w(
                            "AliyunPhoneAuthLogin",
                            "一键登录失败 code = $code msg = $msg rawData = $rawData"
                        )
                    }
                }
            })
        }
        // Children stack in order, so the carousel sits under a 30% black scrim, then logo,
        // slogan, button, dialogs and the loading overlay on top.
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
            ImageCarousel()
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(color = Color.Black.copy(alpha = 0.3f))
            )
            Image(
                painter = painterResource(id = R.drawable.logo_white),
                contentDescription = null,
                modifier = Modifier
                    .padding(top = 106.dp)
                    .padding(horizontal = 28.dp)
                    .width(64.dp)
                    .height(24.dp)
            )
            Text(
                text = "小吉APP，\n您的生活小管家。",
                fontSize = 32.sp,
                color = RustColors.getColor(JIColor.White()),
                fontWeight = FontWeight.Light,
                modifier = Modifier
                    .padding(top = 160.dp)
                    .padding(horizontal = 24.dp)
            )
            // Pinned to the bottom with 24dp side margins and 58dp above the bottom edge.
            MainButton(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .padding(
                        start = 24.dp,
                        end = 24.dp
                    )
                    .padding(bottom = 58.dp),
                name = "登 录",
                textColor = Color.White,
                color = RustColors.getColor(JIColor.Black()),
                onClick = {
                    val isAuthLoginHelperListener = aliyunHelper!!.checkAliyunAuth()
                    if (isAuthLoginHelperListener) {
                        // The token outcome arrives through the callback passed to init, not as a
                        // return value here.
                        aliyunHelper!!.getAuthToken()
                    } else {
                        openPhoneLogin(context, fromPhoneLoginIntent)
                    }
                }
            )
            // Confirm starts WeChat login and then hides the dialog; cancel and dismiss only hide
            // it.
            if (showDialogOneLogin.value) {
                RallatoConfirmDialog(
                    title = "用户协议及隐私保护",
                    confirmMsg = "同意",
                    cancelMsg = "不同意",
                    showDialog = showDialogOneLogin.value,
                    onDismiss = {
                        showDialogOneLogin.value = false

                    },
                    onConfirm = {
                        startWeixinLogin(context)
                        showDialogOneLogin.value = false
                    },
                    onCancle = {
                        showDialogOneLogin.value = false
                    },
                )
            }
            if (showDialogPrivacy.value) {
                // The local flag hides the dialog after either button in this composition, while
                // the session flag keeps the choice across launches.
                if (AppSession.INSTANTCE.privacyShow) {
                    // onDismiss is empty, so only confirm or cancel change state; confirm stores
                    // acceptance, sets up WeChat and replaces the helper, and if privacyShow then
                    // reads false, the recomposition caused by hiding the dialog passes the guard
                    // above and builds and initialises a fresh helper.
                    PrivacyDialog(
                        showDialog = showDialogPrivacy.value,
                        onDismiss = {},
                        onConfirm = {
                            AppSession.INSTANTCE.putPrivacyShow(false)
                            showDialogPrivacy.value = false
                            WXLoginHelper.init(context, "YOUR_WECHAT_APP_ID", "")
                            aliyunHelper = AliyunPhoneAuthLoginHelper(context as Activity)
                        },
                        onCancle = {
                            showDialogPrivacy.value = false
                            finish()
                        }
                    )
                }
            }
            // The overlay is drawn only while the view model's loadingState holds true.
            if (loading.value == true) {
                LoadingHelper(loading.value == true, {})
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the one-key availability flag only when a helper exists.
        aliyunHelper?.let { isOneKeyLoginAllow = it.checkAliyunAuth() }
        // A login finished on another screen, such as the phone screen, skips the welcome screen
        // on return.
        if (AppHelper.isLogined()) {
         goToMain()
        }
    }

    /**
     * Starting through the result launcher rather than startActivity keeps the phone screen tied
     * to this composition's launcher.
     */
    fun openPhoneLogin(context: Context, launcher: ActivityResultLauncher<Intent>) {
        launcher.launch(Intent(context, LoginPhoneActivity::class.java))
    }

    /**
     * 微信登录入口
     */
    fun startWeixinLogin(context: Context) {
        // Without WeChat installed only a toast is shown; otherwise a SendAuth request asks for
        // snsapi_userinfo with a fixed state string that WeChat echoes back, and any exception
        // from sending is printed and swallowed.
        if (AppHelper.isWeixinAvilible(this)) {
            try {
                val req = SendAuth.Req()
                req.scope = "snsapi_userinfo"
                req.state = "rallato_wx_login"
                WXLoginHelper.wxApi.sendReq(req)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            ToastHelper.showContextToast(context, "您暂未安装微信")
        }
    }

    fun goToMain() {
        // Refreshes the shared view model before MainActivity starts.
        DeviceViewModel.INSTANTCE.refreshData()
        val mainintent = Intent(this@LoginWelcomActivity, MainActivity::class.java)
        startActivity(mainintent)
        MobclickAgent.onProfileSignIn(AppHelper.mUserId)
        // Finishing removes the welcome screen from the back stack, so back from main does not
        // return here.
        finish()
    }
}
