/*
 * Runs a timed Bluetooth discovery and exposes a list of results as LiveData. startScanning
 * launches a coroutine that starts discovery on the IO dispatcher, counts elapsedSeconds up to 60
 * one second at a time, then invokes the callback with an empty string. stopScanning cancels
 * discovery when the adapter is enabled, cancels the running job so the callback is skipped, and
 * resets the counter.
 */
package com.rallato.app.viewmodel

import android.bluetooth.BluetoothAdapter

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.rallato.app.helper.LogHelper

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BluetoothViewModel : ViewModel() {
    private val mutableResults = MutableLiveData<List<Any>>(emptyList()) // 可变LiveData
    val results: LiveData<List<Any>> = mutableResults // 不可变LiveData

    /**
     * Only stopScanning resets this, so a second startScanning after a finished scan sees 60,
     * skips the wait and calls back at once.
     */
    var elapsedSeconds = 0

    private var scanJob: Job? = null

    val bluetoothAdapter: BluetoothAdapter? = BluetoothAdapter.getDefaultAdapter()

    // 清除结果
    fun clearResults() {
        mutableResults.value = emptyList()
    }

    fun startScanning(callback: (String) -> Unit) {
        viewModelScope.launch {
            // Main.immediate runs this at once, so a later stopScanning finds the job.
            scanJob = coroutineContext[Job]
            withContext(Dispatchers.IO) {
                try {
                    // A null adapter skips discovery, but the countdown still runs.
                    bluetoothAdapter?.startDiscovery()
                } catch (e: Exception) {
                    LogHelper.loge("启动蓝牙扫描失败,请检查权限")
                }

            }

            val duration = 60 // 60秒
            // delay 1秒重复60次
            while (elapsedSeconds < duration) {
                elapsedSeconds++
                delay(1000L) // 每秒增加
            }

            callback.invoke("")

        }
    }

    // 停止蓝牙扫描并重置计时
    fun stopScanning() {
        if (bluetoothAdapter != null) {
            if (bluetoothAdapter.isEnabled) {
                bluetoothAdapter.cancelDiscovery()
            }
        }
        // A running scan loop is cancelled so its callback does not fire.
        scanJob?.cancel()
        scanJob = null
        elapsedSeconds = 0
    }

    companion object {
        val INSTANTCE: BluetoothViewModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            BluetoothViewModel()
        }

    }
}
