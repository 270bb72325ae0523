package com.rallato.app.ui.device.connect

import androidx.compose.runtime.MutableState
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 提交绑定信息的Action
 */
class SubmitAction(
    private val scope: CoroutineScope,
    private val activity: ScanResultActivity,
    private val model: DeviceViewModel,
    private val isSubmit: MutableState<Boolean>,
    private val submitChannel: MutableState<Int>,
    private val orderNo: MutableState<String>,
    private val isOnline: MutableState<Boolean>,
    private val isShowBindWarranty: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            /**
             * 已经提交过,不再重复提交
             */
            if (isSubmit.value) {
                // Already submitted, so the warranty submit button is hidden and nothing is sent
                // again.
                isShowBindWarranty.value = false // 不显示提交质保按钮
                return@launch
            }
            // Online mode sends the orderNoState value as rdm with an empty imagePath, and
            // offline mode does the reverse; step 3 sends both empty.
            LogHelper.loge(" submit image ========${activity.orderNoState.value}")
            /**
             * 提交图片
             */
            model.submitWarranty(
                AppHelper.sn,
                submitChannel.value.toString(),
                orderNo.value,
                if (submitChannel.value == 3 || isOnline.value) "" else activity.orderNoState.value,
                if (submitChannel.value == 3 || isOnline.value.not()) "" else activity.orderNoState.value
            )
            // Only a true updateResult marks the order as submitted; any other result leaves
            // isSubmit unchanged, so a later tap submits again.
            if (model.updateResult.value == true) {
                model.resetState()
                isSubmit.value = true
            }
        }
    }
}
