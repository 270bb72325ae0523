/*
 * Receives WeChat payment callbacks in the same way: onCreate hands the launching intent to
 * WXLoginHelper.wxApi.handleIntent, which calls onReq or onResp. Requests are logged and close the
 * activity. Responses get a message from their error code and close the activity. Pay responses
 * only finish. Any other type shows the share-failure text.
 */
package com.rallato.app.wxapi

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.activity.ComponentActivity
import com.rallato.app.component.ToastHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.helper.WXLoginHelper
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

class WXPayEntryActivity : ComponentActivity(), IWXAPIEventHandler {

    companion object

    public override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        try {
            val intent: Intent = intent
            // If handleIntent throws, the trace is printed and the activity stays open, since
            // nothing calls finish.
            WXLoginHelper.wxApi.handleIntent(intent, this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    public override fun onDestroy() {
        super.onDestroy()
    }

    override fun onReq(req: BaseReq) {
        when (req.type) {
            ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX-> Log.i("WXPayEntryActivity", "ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX")
            ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX -> Log.i("WXPayEntryActivity", "ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX")
            else->{}
        }
        // Every request closes the activity, whatever its type.
        finish()
    }
    override fun onResp(resp: BaseResp) {
        var strResult = ""
        // Each non-OK code finishes at once; ERR_OK is finished below only for pay responses.
        when (resp.errCode) {
            BaseResp.ErrCode.ERR_AUTH_DENIED -> {
                strResult = "请求被拒绝"
                finish()
            }
            BaseResp.ErrCode.ERR_USER_CANCEL -> {
                strResult = "操作取消"
                finish()
            }
            BaseResp.ErrCode.ERR_OK -> strResult = "授权成功"
            else -> {
                strResult = "未知错误"
                finish()
            }
        }
        when (resp.type) {
            // Pay responses only finish here; the message from the first pass stays as it is.
            ConstantsAPI.COMMAND_PAY_BY_WX -> {
                when (resp.errCode) {
                    BaseResp.ErrCode.ERR_OK -> {
                        finish()
                    }
                    BaseResp.ErrCode.ERR_USER_CANCEL -> {
                        finish()
                    }
                    BaseResp.ErrCode.ERR_COMM -> {
                        finish()
                    }
                }
            }
            else -> {
                // Any non-pay response type gets the share-failure text and closes.
                strResult = "分享失败"
                finish()
            }
        }
        // Toast and log run for every response, after finish has been requested.
        ToastHelper.showContextToast(this, strResult)
        LogHelper.loge(strResult)
    }
}
