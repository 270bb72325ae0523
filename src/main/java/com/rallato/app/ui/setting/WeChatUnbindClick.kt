/*
 * Runs the WeChat unbind once the confirm dialog is accepted. In the given coroutine scope, it
 * sends an unbind user event to the shared DeviceViewModel instance, then clears the bound flag,
 * resets the nickname and closes the dialog.
 */
package com.rallato.app.ui.setting

import com.rallato.app.models.Event
import com.rallato.app.models.UserEvent
import com.rallato.app.viewmodel.DeviceViewModel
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
            val viewModel = DeviceViewModel.INSTANTCE
            viewModel.update(Event.User(UserEvent.UnBindWechat()))
            // These writes run only after update returns; if update throws, the coroutine stops
            // here and the dialog stays open.
            isBinsWechat.value = false
            weChatNickname.value = Optional.of("")
            showConfirmDialog.value = false
        }
    }
}
