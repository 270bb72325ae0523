/*
 * Receives push callbacks from the JPush service and mostly logs them. When the connection state
 * changes, onConnected stores the JPush registration ID in AppHelper. It passes that ID to
 * DeviceViewModel for binding only if both the ID and AppHelper.mToken are non-empty.
 * onCommandResult logs every command and fetches an HMS token. For command 10000 it also logs a
 * vendor-channel token with its platform label, and the remaining overrides defer to the base
 * class.
 */
package com.rallato.app.ui.msg

import android.app.Notification
import android.content.Context
import android.os.Bundle
import android.util.Log
import cn.jpush.android.api.CmdMessage
import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.JPushInterface
import cn.jpush.android.api.NotificationMessage
import cn.jpush.android.service.JPushMessageService
import com.huawei.hms.aaid.HmsInstanceId
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.viewmodel.DeviceViewModel

class JpushMsgReceiver : JPushMessageService() {
    /**
     * Log tag used by the Log.e calls; the LogHelper calls do not use it.
     */
    var tag: String = "PushMessageReceiver"
    override fun getNotification(
        context: Context,
        msg: NotificationMessage
    ): Notification {
        val notification = super.getNotification(context, msg)
        return notification
    }

    override fun onCommandResult(context: Context, cmdMessage: CmdMessage?) {
        super.onCommandResult(context, cmdMessage)
        Log.e(tag, "[onCommandResult] $cmdMessage")
        // Requested for every command result, before the command code is checked.
        val hmsToken =
            HmsInstanceId.getInstance(context).getToken("YOUR_HMS_APP_ID", "HCM")
        Log.e(tag, "hms token = $hmsToken")
        // A null cmdMessage gives a null cmd, which matches no branch.
        when (cmdMessage?.cmd) {
            // 厂商通道 token 回调
            10000 -> {
                val data: Bundle? = cmdMessage?.extra
                data?.run {
                    val token = data.getString("token")
                    val platForm = data.getInt("platform")
                    // Turns the platform code into a log label: 8 gives FCM, while 7 or any other
                    // unlisted code falls to the else label.
                    val platFromStr = when (platForm) {
                        1 -> "小米"
                        2 -> "华为"
                        3 -> "魅族"
                        4 -> "OPPO"
                        5 -> "VIVO"
                        6 -> "ASUS"
                        8 -> "FCM"//google
                        else -> "unkown"
                    }
                    Log.e(tag, "获取到 $platFromStr 的token:$token")
                }
            }
        }
    }

    override fun onConnected(context: Context?, connected: Boolean) {
        super.onConnected(context, connected)
        kotlinx.coroutines.runBlocking {
            // Runs on both connect and disconnect, since connected is never checked; mApp must
            // already be set, or the !! throws.
            AppHelper.registrationID = JPushInterface.getRegistrationID(AppHelper.mApp!!.applicationContext)
            // With either value empty, for example while mToken is not yet set, nothing is bound
            // or logged.
            if (AppHelper.registrationID.isNotEmpty() && AppHelper.mToken.isNotEmpty()){
                DeviceViewModel.INSTANTCE.bindRegistrationId(AppHelper.registrationID)
                LogHelper.loge("registrationID = ${AppHelper.registrationID}")
            }
        }
    }
    /**
     * 自定义消息
     */
    override fun onMessage(context: Context, customMessage: CustomMessage) {
        super.onMessage(context, customMessage)
    }

    /**
     * 通知消息到达
     */
    override fun onNotifyMessageArrived(
        context: Context,
        notificationMessage: NotificationMessage
    ) {
        super.onNotifyMessageArrived(context, notificationMessage)
        LogHelper.loge("--------- onNotifyMessageArrived")
    }

    /**
     * 通知栏点击
     */
    override fun onNotifyMessageOpened(
        context: Context,
        notificationMessage: NotificationMessage
    ) {
        super.onNotifyMessageOpened(context, notificationMessage)
        LogHelper.loge("--------- onNotifyMessageOpened")
    }

    override fun onRegister(context: Context, s: String) {
        super.onRegister(context, s)
    }
}
