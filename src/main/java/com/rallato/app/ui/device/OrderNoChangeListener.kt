/*
 * Filters order-number edits: only text that matches the given regex is stored. The submit button
 * is then enabled only when both the order number and the activity's input text are non-empty.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState

internal class OrderNoChangeListener(
    private val regex: Regex,
    private val activity: ScanResultActivity,
    private val orderNo: MutableState<String>,
    private val submitButtonEnable: MutableState<Boolean>
) : (String) -> Unit {
    override fun invoke(newText: String) {
        // Text that does not match is dropped, so the field keeps its previous value and the
        // button state stays as it was.
        if (regex.matches(newText)) {
            ScanResultActivity.setOrderNo(orderNo, newText)
            ScanResultActivity.setSubmitButtonEnable(
                submitButtonEnable,
                ScanResultActivity.getOrderNo(orderNo).isNotEmpty() &&
                    activity.inputState.value.isNotEmpty()
            )
        }
    }
}
