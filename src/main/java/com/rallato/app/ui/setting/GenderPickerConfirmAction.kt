/*
 * Confirm handler for the gender picker: it launches a coroutine that sets the shown gender and
 * uploads the mapped value, then hides the picker.
 */
package com.rallato.app.ui.setting

import com.rallato.app.viewmodel.DeviceViewModel
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// 性别选择回调：关闭选择器并上传性别
class GenderPickerConfirmAction(
    private val coroutineScope: CoroutineScope,
    private val option: String,
    private val activity: UserInfoActivity,
    private val genderState: MutableState<String>,
    private val isPickerVisibleState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        coroutineScope.launch {
            // Only one exact option string maps to "female"; every other option is sent as "male".
            val genderValue = if (option == "女") "female" else "male"
            genderState.value = option
            DeviceViewModel.INSTANTCE.updateUserInfo(
                mapOf("gender" to genderValue),
            )
        }
        // Runs as soon as launch returns, so the picker can close before the coroutine has set the
        // gender or finished the upload.
        isPickerVisibleState.value = false
    }
}
