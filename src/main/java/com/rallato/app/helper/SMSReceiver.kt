/*
 * Listens for incoming-SMS broadcasts and, for each message part, runs a pattern over the body and
 * copies the first match to the clipboard as plain text.
 */
package com.rallato.app.helper

import android.content.BroadcastReceiver
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.provider.Telephony

class SMSReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        LogHelper.loge(" on receive sms ")
        // Other actions delivered to this receiver are ignored.
        if (intent.action == Telephony.Sms.Intents.SMS_RECEIVED_ACTION) {
            val messages = Telephony.Sms.Intents.getMessagesFromIntent(intent)

            for (message in messages) {
                val messageBody = message.messageBody

                // 解析短信内容并提取验证码
                val regex = "".toRegex()
                val matchResult = regex.find(messageBody, 0)
                matchResult?.let {
                    val verificationCode = it.value

                    // 将验证码复制到剪贴板
                    val clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    val clipData = ClipData.newPlainText("Verification Code", verificationCode)
                    // Each matching part replaces the primary clip, so when several parts match,
                    // the last one stays.
                    clipboardManager.setPrimaryClip(clipData)
                }
            }
        }
    }
}
