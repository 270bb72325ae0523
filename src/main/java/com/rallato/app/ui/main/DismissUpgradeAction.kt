/*
 * Stores the current time through AppSession.putUpgradeCD, then hides the upgrade prompt.
 */
package com.rallato.app.ui.main

import androidx.compose.runtime.MutableState
import com.rallato.app.helper.AppSession
import java.time.LocalDateTime

class DismissUpgradeAction(private val isShowAppUpgrade: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        // The timestamp is an ISO-8601 local date-time string with no zone.
        AppSession.INSTANTCE.putUpgradeCD(LocalDateTime.now().toString())
       isShowAppUpgrade.value = false
    }
}
