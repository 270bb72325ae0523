package com.rallato.app.ui.device.connect

/**
 * 清除输入框之后的Action
 */
class ClearInputAction(private val activity: ScanResultActivity) : () -> Unit {
    override fun invoke() {
        // Clears only the orderNoState value; the orderNo text field is left as it is.
        activity.orderNoState.value = ""
    }
}
