/*
 * Handles edits to an order number: text that fully matches the regex is stored, and submit
 * enablement is recomputed from it and the activity's orderNoState.
 */
package com.rallato.app.ui.device.connect

import androidx.compose.runtime.MutableState

/**
 * 当订单号发生变化的时候
 */
class OrderNoChangeHandler(
    private val regex: Regex,
    private val activity: ScanResultActivity,
    private val orderNo: MutableState<String>,
    private val submitButtonEnable: MutableState<Boolean>
) : (String) -> Unit {
    override fun invoke(newText: String) {
        // The whole text must fit the regex; on a mismatch the edit is dropped and orderNo and
        // submitButtonEnable keep their previous values.
        if (newText.matches(regex)) {
            orderNo.value = newText
            // Submit is enabled only when both this order number and orderNoState are
            // non-empty.
            val showSubmit =
                orderNo.value.isNotEmpty() &&
                    activity.orderNoState.value.isNotEmpty()
            submitButtonEnable.value = showSubmit
        }
    }
}
