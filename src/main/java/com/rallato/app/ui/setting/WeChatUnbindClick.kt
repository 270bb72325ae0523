package com.rallato.app.ui.setting

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.Optional

class WeChatUnbindClick(
    private val scope: CoroutineScope,
    private val activity: UserInfoActivity,
    private val showConfirmDialog: MutableState<Boolean>,
    private val isBinsWechat: MutableState<Boolean>,
    private val weChatNickname: MutableState<Optional<String>>
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            val viewModel = UserInfoActivity.getViewModel(activity)
            viewModel.unbindWeChat()
            // Runs only after unbindWeChat returns; if it throws, the bind state and dialog stay
            // unchanged.
            UserInfoActivity.writeBindWeChatState(isBinsWechat, false)
            // The nickname becomes an empty string, not an absent Optional.
            UserInfoActivity.writeWeChatNickNameOptional(weChatNickname, Optional.of(""))
            showConfirmDialog.value = false
        }
    }
}
