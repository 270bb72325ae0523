package com.rallato.app.ui.setting

import androidx.compose.runtime.MutableState

// 加载微信昵称协程体
private class LoadWeChatNicknameCoroutine(
    private val activity: UserInfoActivity,
    private val weChatNicknameState: MutableState<String>,
) {
    /**
     * Nickname and refresh happen only when the bind result is true; null or false leaves the
     * state untouched.
     */
    suspend operator fun invoke() {
        val viewModel = activity.getViewModel()
        viewModel.bindWeChat()
        if (activity.getViewModel().getWeChatBindResult().value == true) {
            weChatNicknameState.value =
                activity.getViewModel().getUserInfo().user.user.weChatNickName
            activity.getViewModel().refreshUserData()
        }
    }
}
