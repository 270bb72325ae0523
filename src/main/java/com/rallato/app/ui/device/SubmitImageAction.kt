/*
 * Submits the warranty for the scanned device on the given coroutine scope. Once a submission has
 * already succeeded, it only hides the bind-warranty view. The channel code, order number and
 * online flag come from shared Compose states, and the activity's input text goes into one of two
 * fields chosen by the online flag. After the call, the view model's submitResult decides whether
 * the success handler runs and whether the submitted flag is set.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class SubmitImageAction(
    private val coroutineScope: CoroutineScope,
    private val activity: ScanResultActivity,
    private val model: DeviceViewModel,
    private val isSubmit: MutableState<Boolean>,
    private val submitChannel: MutableState<Int>,
    private val orderNo: MutableState<String>,
    private val isOnline: MutableState<Boolean>,
    private val isShowBindWarranty: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        coroutineScope.launch {
            // A tap after a successful submit does not send again; it only hides the bind-warranty
            // view.
            if (ScanResultActivity.isSubmit(isSubmit)) {
                ScanResultActivity.setShowBindWarranty(isShowBindWarranty, false)
            } else {
                LogHelper.loge(" submit image ========" + activity.inputState.value)
                // Channel 3 sends no image; otherwise the image goes to the offline or the online field.
                model.submitWarranty(
                    AppHelper.sn,
                    ScanResultActivity.getSubmitChannel(submitChannel).toString(),
                    ScanResultActivity.getOrderNo(orderNo),
                    if (ScanResultActivity.getSubmitChannel(submitChannel) == 3 ||
                        ScanResultActivity.isOnline(isOnline)
                    ) {
                        ""
                    } else {
                        activity.inputState.value
                    },
                    if (ScanResultActivity.getSubmitChannel(submitChannel) == 3 ||
                        !ScanResultActivity.isOnline(isOnline)
                    ) {
                        ""
                    } else {
                        activity.inputState.value
                    }
                )
                // submitResult is read right after submitWarranty returns. Any value other than
                // true leaves isSubmit false, so a later tap submits again.
                if (model.submitResult.value == true) {
                    model.handleSubmitSuccess()
                    ScanResultActivity.setIsSubmit(isSubmit, true)
                }
            }
        }
    }
}
