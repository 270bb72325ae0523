// Stand-in for the phone-number one-tap sign-in SDK (com.mobile.auth.gatewayauth): no carrier gateway is reached.
// The SIM's number is read from the setting rallato.sim.phone (system property) or RALLATO_SIM_PHONE (environment);
// without it the environment is unavailable. getLoginToken shows a plain sign-in page with the masked number, the
// privacy check box and the app's own layout; the sign-in button hands TokenResultListener the token
// "onetap:<number>", which the backend stand-in resolves to that number.
package com.mobile.auth.gatewayauth

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import org.json.JSONObject

class PhoneNumberAuthHelper private constructor() {
    private var tokenListener: TokenResultListener? = null
    private var authSDKInfo: String? = null
    private val xmlConfigs = mutableListOf<AuthRegisterXmlConfig>()
    private var uiConfig = AuthUIConfig.Builder().create()
    private var page: Dialog? = null

    fun checkEnvAvailable(): Boolean = simPhone() != null

    fun setAuthSDKInfo(info: String) {
        authSDKInfo = info
    }

    fun accelerateLoginPage(timeout: Int, listener: PreLoginResultListener) {
        if (simPhone() != null) listener.onTokenSuccess(VENDOR) else listener.onTokenFailed(VENDOR, MSG_NO_NUMBER)
    }

    fun addAuthRegisterXmlConfig(config: AuthRegisterXmlConfig) {
        xmlConfigs += config
    }

    fun removeAuthRegisterXmlConfig() {
        xmlConfigs.clear()
    }

    /** Custom views come only through XML configs here, so there are none of the other kind to remove. */
    fun removeAuthRegisterViewConfig() = Unit

    fun setAuthUIConfig(config: AuthUIConfig) {
        uiConfig = config
    }

    fun getLoginToken(context: Context, timeout: Int) {
        val phone = simPhone()
        if (phone == null) {
            tokenListener?.onTokenFailed(result(CODE_NO_NUMBER, MSG_NO_NUMBER))
            return
        }
        quitLoginPage()
        val values = uiConfig.values
        val root = RelativeLayout(context)
        val column = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
        }
        column.addView(TextView(context).apply { text = values["sloganText"] as? String ?: "" })
        column.addView(TextView(context).apply {
            text = if (phone.length >= 11) phone.take(3) + "****" + phone.takeLast(4) else phone
            (values["numberColor"] as? Int)?.let { setTextColor(it) }
            (values["numberSize"] as? Int)?.let { textSize = it.toFloat() }
        })
        val agree = CheckBox(context).apply {
            isChecked = values["privacyState"] as? Boolean ?: false
            val prefix = values["vendorPrivacyPrefix"] as? String ?: ""
            val suffix = values["vendorPrivacySuffix"] as? String ?: ""
            text = listOfNotNull(
                values["privacyBefore"] as? String,
                prefix + VENDOR + suffix,
                (values["appPrivacyOne"] as? Pair<*, *>)?.first,
                (values["appPrivacyTwo"] as? Pair<*, *>)?.first,
            ).joinToString(" ")
        }
        column.addView(Button(context).apply {
            text = values["logBtnText"] as? String ?: ""
            setOnClickListener {
                if (agree.isChecked) {
                    tokenListener?.onTokenSuccess(result(CODE_SUCCESS, "token ok", TOKEN_PREFIX + phone))
                } else if (values["logBtnToastHidden"] != true) {
                    Toast.makeText(context, MSG_AGREE_FIRST, Toast.LENGTH_SHORT).show()
                }
            }
        })
        column.addView(agree)
        root.addView(column, RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            .apply { addRule(RelativeLayout.CENTER_IN_PARENT) })
        for (config in xmlConfigs) {
            val view = LayoutInflater.from(context).inflate(config.layoutId, root, false)
            root.addView(view, RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            config.delegate?.onViewCreated(view)
        }
        page = Dialog(context, android.R.style.Theme_Material_Light_NoActionBar_Fullscreen).apply {
            setContentView(root)
            setOnCancelListener {
                page = null
                tokenListener?.onTokenFailed(result(CODE_CANCELLED, "cancelled"))
            }
            show()
        }
        tokenListener?.onTokenSuccess(result(CODE_PAGE_SHOWN, "page shown"))
    }

    fun quitLoginPage() {
        page?.dismiss()
        page = null
    }

    companion object {
        const val TOKEN_PREFIX = "onetap:"
        private const val VENDOR = "中国移动认证服务条款"
        private const val CODE_SUCCESS = "600000"
        private const val CODE_PAGE_SHOWN = "600001"
        private const val CODE_NO_NUMBER = "600011"
        private const val CODE_CANCELLED = "700000"
        private const val MSG_NO_NUMBER = "no SIM number"
        private const val MSG_AGREE_FIRST = "请先阅读并同意服务条款"
        private val instance = PhoneNumberAuthHelper()

        @JvmStatic
        fun getInstance(context: Context, listener: TokenResultListener?): PhoneNumberAuthHelper =
            instance.apply { tokenListener = listener }

        private fun simPhone(): String? =
            (System.getProperty("rallato.sim.phone") ?: System.getenv("RALLATO_SIM_PHONE"))?.trim()?.takeIf { it.isNotEmpty() }

        private fun result(code: String, msg: String, token: String = ""): String =
            JSONObject().put("code", code).put("msg", msg).put("token", token).put("requestCode", 0).toString()
    }
}
