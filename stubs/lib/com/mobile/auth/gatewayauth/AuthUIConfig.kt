// Stand-in for the phone-number one-tap sign-in SDK (com.mobile.auth.gatewayauth): the look of the sign-in page, kept
// as named values; the stand-in page uses the texts, the number style and the privacy options.
package com.mobile.auth.gatewayauth

import android.widget.ImageView

class AuthUIConfig private constructor(val values: Map<String, Any?>) {
    class Builder {
        private val values = LinkedHashMap<String, Any?>()

        private fun put(name: String, value: Any?): Builder = apply { values[name] = value }

        fun setVendorPrivacyPrefix(value: String) = put("vendorPrivacyPrefix", value)
        fun setVendorPrivacySuffix(value: String) = put("vendorPrivacySuffix", value)
        fun setCheckboxHidden(value: Boolean) = put("checkboxHidden", value)
        fun setPrivacyOffsetY(value: Int) = put("privacyOffsetY", value)
        fun setCheckedImgPath(value: String) = put("checkedImgPath", value)
        fun setUncheckedImgPath(value: String) = put("uncheckedImgPath", value)
        fun setCheckBoxHeight(value: Int) = put("checkBoxHeight", value)
        fun setCheckBoxWidth(value: Int) = put("checkBoxWidth", value)
        fun setPrivacyBefore(value: String) = put("privacyBefore", value)
        fun setAppPrivacyColor(baseColor: Int, color: Int) = put("appPrivacyColor", intArrayOf(baseColor, color))
        fun setPrivacyTextSize(value: Int) = put("privacyTextSize", value)
        fun setLogBtnToastHidden(value: Boolean) = put("logBtnToastHidden", value)
        fun setPrivacyState(value: Boolean) = put("privacyState", value)
        fun setProtocolLayoutGravity(value: Int) = put("protocolLayoutGravity", value)
        fun setAppPrivacyOne(name: String, url: String) = put("appPrivacyOne", name to url)
        fun setAppPrivacyTwo(name: String, url: String) = put("appPrivacyTwo", name to url)
        fun setSwitchAccHidden(value: Boolean) = put("switchAccHidden", value)
        fun setLogBtnTextColor(value: Int) = put("logBtnTextColor", value)
        fun setLogBtnText(value: String) = put("logBtnText", value)
        fun setLogBtnTextSize(value: Int) = put("logBtnTextSize", value)
        fun setLogBtnBackgroundPath(value: String) = put("logBtnBackgroundPath", value)
        fun setLogBtnOffsetY(value: Int) = put("logBtnOffsetY", value)
        fun setLogBtnHeight(value: Int) = put("logBtnHeight", value)
        fun setLogBtnWidth(value: Int) = put("logBtnWidth", value)
        fun setNumberColor(value: Int) = put("numberColor", value)
        fun setNumberSize(value: Int) = put("numberSize", value)
        fun setNumFieldOffsetY(value: Int) = put("numFieldOffsetY", value)
        fun setSloganText(value: String) = put("sloganText", value)
        fun setSloganOffsetY(value: Int) = put("sloganOffsetY", value)
        fun setSloganTextSizeDp(value: Int) = put("sloganTextSizeDp", value)
        fun setSloganTextColor(value: Int) = put("sloganTextColor", value)
        fun setLogoImgPath(value: String) = put("logoImgPath", value)
        fun setLogoHeight(value: Int) = put("logoHeight", value)
        fun setLogoWidth(value: Int) = put("logoWidth", value)
        fun setLogoOffsetY(value: Int) = put("logoOffsetY", value)
        fun setStatusBarColor(value: Int) = put("statusBarColor", value)
        fun setLightColor(value: Boolean) = put("lightColor", value)
        fun setNavReturnImgPath(value: String) = put("navReturnImgPath", value)
        fun setWebNavReturnImgPath(value: String) = put("webNavReturnImgPath", value)
        fun setNavTextSize(value: Int) = put("navTextSize", value)
        fun setNavReturnImgHeight(value: Int) = put("navReturnImgHeight", value)
        fun setNavReturnImgWidth(value: Int) = put("navReturnImgWidth", value)
        fun setNavReturnScaleType(value: ImageView.ScaleType) = put("navReturnScaleType", value)
        fun setNavTextColor(value: Int) = put("navTextColor", value)
        fun setScreenOrientation(value: Int) = put("screenOrientation", value)
        fun setDialogHeight(value: Int) = put("dialogHeight", value)
        fun setDialogWidth(value: Int) = put("dialogWidth", value)
        fun setDialogBottom(value: Boolean) = put("dialogBottom", value)

        fun create(): AuthUIConfig = AuthUIConfig(LinkedHashMap(values))
    }
}
