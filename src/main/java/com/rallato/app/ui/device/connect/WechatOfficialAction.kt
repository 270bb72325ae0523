/*
 * Passes the official-account page path to AppHelper.openMP, then logs a MobAgent event, each time
 * it is invoked.
 */
package com.rallato.app.ui.device.connect

import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.MobAgent

internal object WechatOfficialAction : () -> Unit {
    override fun invoke() {
        AppHelper.openMP("/pages/wechat-official-account/wechat-official-account")
        MobAgent.onEvent("RALLATO_APP_MINE_WXGZH")
    }
}
