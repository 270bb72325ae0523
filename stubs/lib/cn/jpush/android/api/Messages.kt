// Stand-in for the JPush Android SDK (cn.jpush.android.api): the messages handed to JPushMessageService.
package cn.jpush.android.api

import android.os.Bundle

/**
 * The SDK's class has many more fields.
 */
data class NotificationMessage(
    val msgId: String = "",
    val notificationTitle: String = "",
    val notificationContent: String = "",
    val notificationExtras: String = "",
)

data class CustomMessage(
    val messageId: String = "",
    val title: String = "",
    val message: String = "",
    val extra: String = "",
)

data class CmdMessage(
    val cmd: Int,
    val errorCode: Int = 0,
    val msg: String = "",
    val extra: Bundle? = null,
)
