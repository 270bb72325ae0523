/*
 * Marks the submission as online and sets channel code 1, so SubmitImageAction sends the input
 * text in its online field.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState

internal class SelectOnlineChannelAction(
    private val isOnline: MutableState<Boolean>,
    private val submitChannel: MutableState<Int>
) : () -> Unit {
    override fun invoke() {
        ScanResultActivity.setIsOnline(isOnline, true)
        ScanResultActivity.setSubmitChannel(submitChannel, 1)
    }
}
