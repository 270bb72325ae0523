/*
 * Handles a click on the WeChat row. When isBinsWechat is already true, it opens the unbind
 * confirm dialog; otherwise it sends a WeChat auth request asking for user info, tagged with the
 * bind state code. Either way, the same analytics event is logged after the branch.
 */
package com.rallato.app.ui.setting

import androidx.compose.runtime.MutableState
import com.rallato.app.helper.MobAgent
import com.rallato.app.helper.WXLoginHelper
import com.tencent.mm.opensdk.modelmsg.SendAuth

class WeChatBindClick(
    private val showConfirmDialog: MutableState<Boolean>,
    private val isBinsWechat: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        if (isBinsWechat.value) {
            showConfirmDialog.value = true
        } else {
            val req = SendAuth.Req()
            req.scope = "snsapi_userinfo" // 请求用户信息
            req.state = WXLoginHelper.STATUS_WXBIND // 自定义状态码
            WXLoginHelper.wxApi.sendReq(req)
        }
        // MOB
        MobAgent.onEvent("RALLATO_APP_MINE_WDZL_WX")
    }
}
