/*
 * Logout handler: one launched coroutine calls the view model logout, clears the disk cache and
 * stored credentials, hides the confirm dialog, refreshes user data, signs off analytics, closes
 * the socket, then opens the login route and finishes the activity.
 */
package com.rallato.app.ui.setting

import com.rallato.app.viewmodel.DeviceViewModel
import android.content.Context
import androidx.compose.runtime.MutableState
import com.rallato.app.bloc.clearDiskCache
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.Router
import com.rallato.app.http.WebSocketClient
import com.umeng.analytics.MobclickAgent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// 退出登录：清理状态并跳转登录页
class LogoutAction(
    private val coroutineScope: CoroutineScope,
    private val activity: UserInfoActivity,
    private val showLogoutConfirmDialogState: MutableState<Boolean>,
    private val context: Context,
) : () -> Unit {
    override fun invoke() {
        coroutineScope.launch {
            DeviceViewModel.INSTANTCE.logout()
            clearDiskCache()
            // Resets the cached session fields and home tab index so the next login starts from a
            // blank session.
            AppHelper.mToken = ""
            AppHelper.mUserId = ""
            AppHelper.mPhone = ""
            AppHelper.currentHomeIndex = 0
            showLogoutConfirmDialogState.value = false
            DeviceViewModel.INSTANTCE.refreshUserData()
            MobclickAgent.onProfileSignOff()
            if (WebSocketClient.getInstance().isConnected) {
                WebSocketClient.getInstance().close()
            }
            // Navigation and finishing come last, after every cleanup step above has run in order.
            Router.start(context, "rallato://login")
            activity.finish()
        }
    }
}
