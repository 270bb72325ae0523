/*
 * Hides the notification prompt, then opens the system notification settings screen for this app's
 * package from a coroutine in the given scope.
 */
package com.rallato.app.ui.main

import android.content.Context
import android.content.Intent
import android.provider.Settings
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class EnableNotificationAction(
    private val coroutineScope: CoroutineScope,
    private val showNotification: MutableState<Boolean>,
    private val context: Context
) : () -> Unit {

        override fun invoke() {
            // The prompt is hidden at once, before the launched coroutine runs, so it disappears
            // even if the settings screen is slow to open.
            showNotification.value = false
            coroutineScope.launch {
                val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS).apply {
                    // EXTRA_APP_PACKAGE tells the settings screen which package to show.
                    putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
                }
                context.startActivity(intent)
                showNotification.value = false
            }
    }

}
