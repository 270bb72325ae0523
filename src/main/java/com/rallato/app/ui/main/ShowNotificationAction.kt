/*
 * Hides the notification, then records the current local date-time as LocalDateTime.toString text
 * through AppSession.putNotificationCD.
 */
package com.rallato.app.ui.main

import androidx.compose.runtime.MutableState
import com.rallato.app.helper.AppSession
import java.time.LocalDateTime

class ShowNotificationAction(
    private val showNotification: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showNotification.value = false
        AppSession.INSTANTCE.putNotificationCD(LocalDateTime.now().toString())
    }
}
