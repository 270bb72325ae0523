/*
 * Suspending body that refreshes user data through the shared view model and, when the update
 * result reports success, copies the WeChat nickname into the UI state.
 */
package com.rallato.app.ui.setting

import com.rallato.app.viewmodel.DeviceViewModel
import java.util.Optional
import androidx.compose.runtime.MutableState

// 加载微信昵称协程体
class LoadWeChatNicknameCoroutine(
    private val activity: UserInfoActivity,
    private val weChatNicknameState: MutableState<Optional<String>>,
) {
    suspend operator fun invoke() {
        val viewModel = DeviceViewModel.INSTANTCE
        viewModel.refreshUserData()
        // A false or null result leaves the nickname unchanged; on success the data is refreshed
        // again after copying.
        if (DeviceViewModel.INSTANTCE.updateResult.value == true) {
            weChatNicknameState.value =
                DeviceViewModel.INSTANTCE.uiState.user.user.weChatNickName
            DeviceViewModel.INSTANTCE.refreshUserData()
        }
    }
}
