/*
 * Holds the latest device message as a StateFlow; postMessage replaces it and collectors observe
 * the new value.
 */
package com.rallato.app.viewmodel

import androidx.lifecycle.ViewModel

import com.rallato.app.model.MessageEvent

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class DeviceMessageViewModel : ViewModel() {

    private val mutableMessage = MutableStateFlow<MessageEvent?>(null)
    fun getMessage(): StateFlow<MessageEvent?> = mutableMessage
    fun postMessage(deviceId: String, message: String, msgType: String) {
        // A StateFlow keeps only the newest value, so a slow collector may miss earlier messages.
        mutableMessage.value = MessageEvent(deviceId, message, msgType)
    }

    companion object {
        val INSTANTCE: DeviceMessageViewModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            DeviceMessageViewModel()
        }
    }
}
