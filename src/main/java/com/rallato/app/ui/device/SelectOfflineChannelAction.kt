/*
 * Marks the submission as offline and sets channel code 2, which makes SubmitImageAction send the
 * input text in its offline field.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState

internal class SelectOfflineChannelAction(
    private val isOnline: MutableState<Boolean>,
    private val submitChannel: MutableState<Int>
) : () -> Unit {
    override fun invoke() {
        ScanResultActivity.setIsOnline(isOnline, false)
        ScanResultActivity.setSubmitChannel(submitChannel, 2)
    }
}
