// Stand-in for the JPush Android SDK (cn.jpush.android.service): the base of the app's push callback service. The
// base callbacks do nothing but log; getNotification builds a plain notification from the message.
package cn.jpush.android.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import android.util.Log
import cn.jpush.android.api.CmdMessage
import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.NotificationMessage

abstract class JPushMessageService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    open fun getNotification(context: Context, msg: NotificationMessage): Notification {
        val manager = context.getSystemService(NotificationManager::class.java)
        manager?.createNotificationChannel(NotificationChannel(CHANNEL, "Push", NotificationManager.IMPORTANCE_DEFAULT))
        return Notification.Builder(context, CHANNEL)
            .setSmallIcon(context.applicationInfo.icon)
            .setContentTitle(msg.notificationTitle)
            .setContentText(msg.notificationContent)
            .setAutoCancel(true)
            .build()
    }

    open fun onCommandResult(context: Context, cmdMessage: CmdMessage?) = log("command $cmdMessage")

    open fun onConnected(context: Context?, connected: Boolean) = log("connected $connected")

    open fun onMessage(context: Context, customMessage: CustomMessage) = log("message $customMessage")

    open fun onNotifyMessageArrived(context: Context, notificationMessage: NotificationMessage) =
        log("notification arrived $notificationMessage")

    open fun onNotifyMessageOpened(context: Context, notificationMessage: NotificationMessage) =
        log("notification opened $notificationMessage")

    open fun onRegister(context: Context, s: String) = log("registered $s")

    private fun log(text: String) {
        Log.d("JPush", text)
    }

    private companion object {
        const val CHANNEL = "jpush_stand_in"
    }
}
