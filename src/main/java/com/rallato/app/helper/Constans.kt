/*
 * Holds fixed strings shared by the app, plus two page addresses built from HostConfig.host.
 */
package com.rallato.app.helper

object Constans {
    const val TEMP_UNIT = "℃"
    // 配网时写给设备的国家/地区码
    const val REGION = "CN"
    const val SCHEME = "rallato://"
    const val KEY_UMENG = "YOUR_UMENG_APP_KEY"
    const val TEMP_CHANNEL = "developer-default"
    // 小程序原始ID
    const val KEY_WECHATMP = "YOUR_WECHAT_MP_ID"
    /**
     * This is a getter rather than a stored value, so each read follows the current
     * HostConfig.host.
     */
    val appDownLoadUrl get() = HostConfig.host + "app"
    val URL_5G get() = HostConfig.host + "common-problem"
}
