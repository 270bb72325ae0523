/*
 * Handles callbacks from the WeChat OpenSDK: onCreate passes the launching intent to
 * WXLoginHelper.wxApi.handleIntent, which calls onReq or onResp on this activity. onReq only logs
 * and closes. onResp first turns the error code into a message, then acts by response type. A
 * successful authorization reads the auth code and state, then runs a bind or a login on the
 * shared DeviceViewModel in a MainScope coroutine. After a login it picks the next screen, stores
 * the user in AppHelper and finishes. onDestroy cancels that scope.
 */
package com.rallato.app.wxapi

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.activity.ComponentActivity
import com.rallato.app.component.ToastHelper
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.helper.WXLoginHelper
import com.rallato.app.ui.login.BindPhoneActivity
import com.rallato.app.ui.main.MainActivity
import com.rallato.app.viewmodel.DeviceViewModel
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.umeng.analytics.MobclickAgent
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class WXEntryActivity : ComponentActivity(), IWXAPIEventHandler {

    /**
     * Shared singleton, so updateResult and uiState read after bindWx or wxLogin are that
     * instance's state; resetState is called only after a success.
     */
    val viewModel: DeviceViewModel = DeviceViewModel.INSTANTCE

    /**
     * MainScope dispatches on the main thread, so the Toast and startActivity calls in launched
     * blocks run on the UI thread.
     */
    private val scope = MainScope()

    companion object

    public override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        try {
            val intent: Intent = intent
            // handleIntent parses the intent and calls back onReq or onResp; if it throws, the
            // trace is printed and nothing calls finish.
            WXLoginHelper.wxApi.handleIntent(intent, this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    public override fun onDestroy() {
        // Cancelling here drops a pending bind or login, so the code after its await never runs
        // and no screen is started.
        scope.cancel()
        super.onDestroy()
    }

    override fun onReq(req: BaseReq) {
        when (req.type) {
            ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX-> Log.i("WXEntryActivity", "ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX")
            ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX -> Log.i("WXEntryActivity", "ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX")
            else->{}
        }
        // Every request closes the activity, whatever its type.
        finish()
    }

    override fun onResp(resp: BaseResp) {
        var strResult = ""
        // Each non-OK code finishes at once; ERR_OK leaves the activity open so the authorization
        // branch can finish after its network call.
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
            //Command_授权
            ConstantsAPI.COMMAND_SENDAUTH -> {
                // Only a successful authorization reads the code; the cast relies on a
                // COMMAND_SENDAUTH response being a SendAuth.Resp.
                if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                    val code = (resp as SendAuth.Resp).code
                    val state = resp.state
                    Log.d("xxxxxxx", "微信 authCode received")
                    // A state equal to STATUS_WXBIND binds the account; any other state, null
                    // included, logs in.
                    if (state == WXLoginHelper.STATUS_WXBIND) {
                        scope.launch {
                            // Starting async and awaiting it at once runs bindWx in sequence, so
                            // the result check below sees its finished state.
                            async { viewModel.bindWx(authCode = code) }.await()
                            if (viewModel.updateResult.value == true) {
                                Toast.makeText(this@WXEntryActivity, "绑定成功", Toast.LENGTH_SHORT).show()
                                viewModel.resetState()
                            }
                            // Runs whether or not binding succeeded; on failure there is no toast
                            // here.
                            finish()
                        }
                    } else {
                        scope.launch {
                            async { viewModel.wxLogin(authCode = code) }.await()
                            if (viewModel.updateResult.value == true) {
                                LogHelper.loge("loginresult = ${viewModel.updateResult.value}")
                                // isBindPhone false or null both lead to BindPhoneActivity, which
                                // gets the auth code as the "authCode" extra.
                                val intent = if (viewModel.uiState.user.user.isBindPhone == true) {
                                    Intent(this@WXEntryActivity, MainActivity::class.java)
                                } else {
                                    Intent(this@WXEntryActivity, BindPhoneActivity::class.java)
                                            .putExtra("authCode", code)
                                }

                                //增加 UM 自定义统计登录账号
                                AppHelper.apply {
                                    // User fields are copied into AppHelper before the next screen
                                    // starts and before resetState is called.
                                    mToken = viewModel.uiState.user.user.token
                                    mUserId = viewModel.uiState.user.user.userId
                                    mPhone = viewModel.uiState.user.user.phone
                                    MobclickAgent.onProfileSignIn("wx_login", mUserId)
                                }

                                startActivity(intent)

                                viewModel.resetState()
                            }
                            finish()
                        }
                    }
                }
            }
            ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX -> {
                if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                    finish()
                }
                finish()
                strResult = "分享成功"
            }
            // Pay responses only close the activity; codes other than these three were already
            // finished in the first pass.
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
                // Any other response type replaces the message with the share-failure text.
                strResult = "分享失败"
                finish()
            }
        }

        // Runs at once for every response, before any bind or login coroutine ends, so a
        // successful authorization first shows the success text.
        ToastHelper.showContextToast(this, strResult)

        LogHelper.loge(strResult)
    }
}
