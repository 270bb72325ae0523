/*
 * Wraps the mobile gateway auth SDK's PhoneNumberAuthHelper for one Activity to offer one-tap
 * phone-number login. init stores the listener, measures the screen, creates the SDK helper with a
 * token listener and pre-fetches the number. checkAliyunAuth then records whether the environment
 * supports the flow, and getAuthToken styles the authorization page and asks for a token. Results
 * arrive later in the token listener, which parses the JSON into TokenRet and reports through
 * callbackListener.callback; its last argument names an alternative route ("wechat", "phone",
 * "phoneCode") when the user picks one instead of a token. Calls must come in the order init,
 * checkAliyunAuth, getAuthToken: without init getAuthToken does nothing, and without a passing
 * check it refuses and reports failure.
 */
package com.rallato.app.helper

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Build
import android.util.DisplayMetrics
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.compose.ui.graphics.toArgb

import com.alibaba.fastjson.JSON
import com.rallato.app.R
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.RustColors
import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig
import com.mobile.auth.gatewayauth.AuthUIConfig
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.mobile.auth.gatewayauth.PreLoginResultListener
import com.mobile.auth.gatewayauth.TokenResultListener
import com.mobile.auth.gatewayauth.model.TokenRet
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate

class AliyunPhoneAuthLoginHelper(var activity: Activity) {
    val OPTION_PHONE = "phoneCode"
    val OPTION_ALIPAY = "alipay"

    /**
     * Null until init runs; while null, getAuthToken does nothing and checkAliyunAuth reports
     * true.
     */
    var mAlicomAuthHelper: PhoneNumberAuthHelper? = null
    /**
     * Set when a token request starts and cleared by either token callback.
     */
    private var isWaiting = false;
    /**
     * Only checkAliyunAuth sets this; while it is false, getAuthToken closes the page and reports
     * failure instead of requesting a token.
     */
    private var envAvailable = false
    /**
     * Usable height in pixels, set by init to 90% of the screen below the status bar; -1 until
     * then.
     */
    var screenHeight = -1
    /**
     * Display density set by init, used to convert between pixels and dp; 0.0 until then.
     */
    var scale = 0.0

    var callbackListener: AliyunAuthLoginListener? = null

    /**
     * Despite the name, returns [width, height] in dp, rounded to nearest by adding 0.5 before
     * truncating: 1080 px at density 2.75 gives 1080 / 2.75 + 0.5 ≈ 393.2, so 393. The context
     * must be an Activity or the cast throws.
     */
    private fun getScreenHeight(context: Context): IntArray {
        val wh = IntArray(2)
        val dm = DisplayMetrics()
        (context as Activity).windowManager.defaultDisplay.getMetrics(dm)

        // 屏幕宽度（像素）
        val width = dm.widthPixels

        // 屏幕密度（1.0 / 1.5 / 2.0）
        val density = dm.density
        // 屏幕宽度（dp）
        val screenWidth = (width / density + 0.5).toInt()
        // 屏幕高度（dp）
        val screenHeight2 = (dm.heightPixels / density + 0.5).toInt()

        wh[0] = screenWidth
        wh[1] = screenHeight2
        return wh
    }

    /**
     * Turns a fraction of screenHeight into dp for the SDK's offsets: with screenHeight 2088 px
     * and scale 2.75, 0.37 gives 2088 * 0.37 / 2.75 ≈ 280.9, truncated to 280.
     */
    private fun getDimenTransf(dp: Double): Int {
        return (screenHeight * dp / scale).toInt()
    }

    /**
     * 获取状态栏高度
     */
    private fun getStatusBarHeight(context: Context): Int {
        var result = 0
        try {
            // Reads the framework's internal status_bar_height resource id by reflection and
            // resolves it to pixels; any exception leaves the result at 0, so init then measures
            // from the top of the screen.
            val c = Class.forName("com.android.internal.R\$dimen")
            val o = c.newInstance()
            val field = c.getField("status_bar_height")
            val x = field[o].toString().toInt()
            result = context.resources.getDimensionPixelSize(x)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    fun checkAliyunAuth(): Boolean {
        Log.d("AliyunPhoneAuthLogin", "一键登录4g状态验证")
        // With no helper the environment counts as available; otherwise the SDK's check decides,
        // and the result is cached for getAuthToken.
        this.envAvailable =
            (if (this.mAlicomAuthHelper != null) mAlicomAuthHelper?.checkEnvAvailable() else true) as Boolean
        return this.envAvailable
    }

    fun getAuthToken() {
        if (mAlicomAuthHelper != null) {
            // Inside apply, unqualified calls go to the helper, and the return in the envAvailable
            // check leaves getAuthToken entirely.
            mAlicomAuthHelper!!.apply {
                if (!envAvailable) {
                    LogHelper.loge("envAvailable = false")
                    if (mAlicomAuthHelper != null) {
                        mAlicomAuthHelper?.quitLoginPage()
                    }
                    // The "phoneCode" option tells the caller to fall back to its own phone-code
                    // route.
                    callbackListener?.callback(false, "", "", "", -1, "", "phoneCode")
                    return
                }

                LogHelper.loge("getAuthToken")
                isWaiting = true;
                // Clears layouts registered by an earlier call so a repeated request doesn't stack
                // a second option layout on the page.
                removeAuthRegisterXmlConfig()
                removeAuthRegisterViewConfig()
                addAuthRegisterXmlConfig(
                    AuthRegisterXmlConfig.Builder()
                        .setLayout(
                            R.layout.aliyun_login_option,
                            object : AbstractPnsViewDelegate() {
                                // Each button reports failure with its option name instead of a
                                // token and closes the page, handing control back to the caller's
                                // own login flow.
                                override fun onViewCreated(view: View) {
                                    val btnWeChatLogin = view.findViewById<View>(R.id.aliyun_login_wechat)!!
                                    btnWeChatLogin.setOnClickListener {
                                        Log.d("AliyunPhoneAuthLogin", "微信登录")
                                        callbackListener?.callback(false, "", "", "", -1, "", "wechat")
                                        if (mAlicomAuthHelper != null) {
                                            mAlicomAuthHelper?.quitLoginPage()
                                        }
                                    }
                                    val btnOtherPhone = view.findViewById<View>(R.id.aliyun_login_phone)!!
                                    btnOtherPhone.setOnClickListener {
                                        Log.d("AliyunPhoneAuthLogin", "其他手机号码登录")
                                        callbackListener?.callback(false, "", "", "", -1, "", "phone")
                                        if (mAlicomAuthHelper != null) {
                                            mAlicomAuthHelper?.quitLoginPage()
                                        }
                                    }
                                    // 调整其他登录方式的显示位置
                                    view.post {
                                        val layoutParams = view.layoutParams as RelativeLayout.LayoutParams
                                        layoutParams.setMargins(
                                            0, 0, 0, (30 * scale + 0.5f).toInt()
                                        )
                                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                                        view.layoutParams = layoutParams
                                    }
                                }
                            }
                        )
                        .build()
                )

                val screenOrientation = if (Build.VERSION.SDK_INT == 26) {
                    ActivityInfo.SCREEN_ORIENTATION_BEHIND
                } else {
                    ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                }

                // Full screen size in dp; the dialog size below uses it so the bottom-anchored
                // page spans the whole display.
                val wh = getScreenHeight(activity)
                val builder = AuthUIConfig.Builder().apply {
                    setVendorPrivacyPrefix("《") // 运营商隐私条款前缀
                    setVendorPrivacySuffix("》") // 运营商隐私条款后缀
                    setCheckboxHidden(false) // 显示协议勾选框
                    // Every vertical offset comes from getDimenTransf, so elements sit at fixed
                    // fractions of the usable height: slogan 0.03, logo 0.075, number 0.29, button
                    // 0.37, privacy text 0.485.
                    setPrivacyOffsetY(
                        getDimenTransf(0.485)
                    ) // 设置条款 Y 偏移量
                    setCheckedImgPath(
                        "cb_select"
                    ) // 设置协议勾选框图片
                    setUncheckedImgPath(
                        "cb_unselect"
                    )
                    setCheckBoxHeight(16) // 设置勾选控件高度
                    setCheckBoxWidth(26) // 设置勾选控件的宽度（图片的宽度）
                    setCheckBoxWidth(16) // 设置勾选控件的宽度（图片的宽度）
                    setPrivacyBefore("已阅读并同意") // 条款前文字
                    setAppPrivacyColor(
                        0x66000000, // 隐私条款中默认文字颜色
                        0xFF64AD92.toInt() // 隐私条款文字颜色
                    )
                    setPrivacyTextSize(12) // 运营商协议字体大小 dp
                    setLogBtnToastHidden(false) // 未勾选协议时点击登录显示toast
                    // The box starts unticked, so the user must tick it; the toast setting above
                    // shows a toast if login is tapped first.
                    setPrivacyState(false) // 获取token前是否勾选协议选择框：true为 前置勾选，false 为默认不勾选，默认 false
                    setProtocolLayoutGravity(Gravity.CENTER_VERTICAL) // 设置隐私栏布局样式
                    setAppPrivacyOne(
                        "《用户协议》",
                        HostConfig.host + "user-treaty"  // 协议一URL
                    )
                    setAppPrivacyTwo(
                        "《隐私政策》",
                        HostConfig.host + "privacy-policy"  // 协议二URL
                    )
                    setSwitchAccHidden(true) // 是否隐藏“切换账号”按钮，true为隐藏，false为不隐藏
                    setLogBtnTextColor(Color.WHITE) // 设置按钮文字颜色
                    setLogBtnText("一键登录") // 设置登录按钮文字
                    setLogBtnTextSize(16) // 设置登录按钮文字大小
                    setLogBtnBackgroundPath("bg_aliyun_login_bn") // 登录按钮图片名称，需要将资源放入drawable文件夹
                    setLogBtnOffsetY(getDimenTransf(0.37))
                    setLogBtnHeight(44) // 设置授权按钮按钮高度
                    setLogBtnWidth(343) // 设置授权按钮按钮宽度
                    setNumberColor(Color.parseColor("#1B1C33")) // 设置手机号码字体颜色
                    setNumberSize(28) // 设置手机号码字体大小
                    setNumFieldOffsetY(getDimenTransf(0.29)) // 设置号码栏 Y 偏移量
                    setSloganText("欢迎登录")
                    setSloganOffsetY(getDimenTransf(0.03)) // 设置标语 Y 偏移量
                    setSloganTextSizeDp(14)
                    setSloganTextColor(RustColors.colorOf(JIColor.BlackDesc40()).toArgb())
                    setLogoImgPath("onclick_logo") // 设置logo控件图片路径
                    setLogoHeight(24) // 设置logo高度
                    setLogoWidth(64) // 设置logo宽度
                    setLogoOffsetY(getDimenTransf(0.075)) // 设置logo Y 偏移量
                    setStatusBarColor(Color.WHITE)
                    setLightColor(true)
                    setNavReturnImgPath("close_back")
                    setWebNavReturnImgPath("common_downarrow")
                    setNavTextSize(18)
                    setNavReturnImgHeight(36)
                    setNavReturnImgWidth(36)
                    setNavReturnScaleType(ImageView.ScaleType.CENTER)
                    setNavTextColor(Color.parseColor("#FFFFFF"))
                    setScreenOrientation(screenOrientation)

                    setDialogHeight(wh[1])
                    setDialogWidth(wh[0])
                    setDialogBottom(true)
                }

                // The config must be in place before getLoginToken opens the page with it; the
                // token result comes back later through the listener registered in init.
                setAuthUIConfig(builder.create())

                getLoginToken(activity, 3000)
            }
        }
    }

    fun init(listener: AliyunAuthLoginListener) {
        callbackListener = listener

        val metrics = DisplayMetrics()
        activity.windowManager.defaultDisplay.getMetrics(metrics)
        // For example, 2400 px with an 80 px status bar gives (2400 - 80) * 0.9 = 2088.
        screenHeight = ((metrics.heightPixels - getStatusBarHeight(activity)) * 0.9).toInt()
        scale = activity.resources.displayMetrics.density.toDouble()
        // getInstance binds this token listener; every later token result, including those started
        // by getAuthToken, arrives here.
        mAlicomAuthHelper = PhoneNumberAuthHelper.getInstance(activity,
            object : TokenResultListener {
                override fun onTokenSuccess(s: String?) {
                    isWaiting = false;
                    // any becomes null when s is null or can't be parsed into TokenRet, which
                    // sends the generic internal-error callback below.
                    val any = s?.let { json ->
                        val result = try {
                            JSON.parseObject(json, TokenRet::class.java)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            null
                        }

                        result?.let {
                            // Only the code marked as token success reports true with the token;
                            // the page-opened and self-check codes are just logged and keep the
                            // page open, and any other code reports failure with the raw JSON and
                            // closes the page.
                            when (it.code) {
                                // 获取token成功
                                "600000" -> {
                                    Log.d("AliyunPhoneAuthLogin", "获取token成功 token " + it.token)
                                    callbackListener?.callback(
                                        true, it.token, it.code, it.msg, it.requestCode, json, ""
                                    )
                                    mAlicomAuthHelper?.quitLoginPage()
                                }
                                // 唤起授权页成功
                                "600001" -> {
                                    Log.d("AliyunPhoneAuthLogin", "唤起授权页成功")
                                }
                                // 终端自检成功
                                "600024" -> {
                                    Log.d("AliyunPhoneAuthLogin", "终端自检成功")
                                }
                                else -> {
                                    callbackListener?.callback(
                                        false, it.token, it.code, it.msg, it.requestCode, json, ""
                                    )
                                    mAlicomAuthHelper?.quitLoginPage()
                                }
                            }
                        }
                    }

                    if (any == null) {
                        callbackListener?.callback(
                            false, "", "", "内部异常", -1, "", ""
                        )
                    }
                }

                override fun onTokenFailed(s: String?) {
                    Log.d(
                        "AliyunPhoneAuthLogin", "onTokenFailed " + (if (s != null) s else "null")
                    )
                    isWaiting = false
                    // A null or unparseable failure string produces no callback, but the page is
                    // still closed below.
                    if (s != null) {
                        val result = try {
                            JSON.parseObject(s, TokenRet::class.java)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            null
                        }

                        if (result != null) {
                            callbackListener?.callback(
                                false, "", result.code, result.msg, result.requestCode, s, ""
                            )
                        }
                    }
                    if (mAlicomAuthHelper != null) {
                        mAlicomAuthHelper?.quitLoginPage()
                    }
                }
            })
        mAlicomAuthHelper?.setAuthSDKInfo("YOUR_AUTH_SDK_INFO")
        // Pre-fetches the number so the page opens faster later; both outcomes are only logged and
        // change neither envAvailable nor the callback.
        mAlicomAuthHelper?.accelerateLoginPage(5, object : PreLoginResultListener {
            override fun onTokenSuccess(s: String) {
                activity.runOnUiThread {
                    Log.v("AliyunPhoneAuthLogin", "预约取号成功")
                }
            }

            override fun onTokenFailed(s: String, s1: String) {
                Log.w("AliyunPhoneAuthLogin", "预约取号失败 $s$s1")
            }
        })
    }
}
