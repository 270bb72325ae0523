/*
 * Polls the server every five seconds for a device's status on a background coroutine and passes
 * each result, or a failure text ending in "error", to a callback on the main thread. Both start
 * methods share one pollJob, so starting either cancels any loop already running. The stopped flag
 * ends the loop at its next check, stopPolling also cancels the job, and a later start clears the
 * flag again.
 */
package com.rallato.app.viewmodel

import com.alibaba.fastjson.JSON
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.HostConfig
import com.rallato.app.helper.LogHelper
import java.io.IOException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

class DeviceStatusPoller private constructor() {

    /**
     * The one running poll loop, replaced by each start call after the previous loop is cancelled.
     */
    private var pollJob: Job? = null
    private val httpClient = OkHttpClient()
    private val lock = ReentrantLock()
    /**
     * Checked at the top of every pass; set by stopPolling and cleared by each start method.
     */
    private val stopped = AtomicBoolean(false)

    companion object {
        private var sharedInstance: DeviceStatusPoller? = null
        // Creates the instance on first call and returns that same one afterwards, so every caller
        // shares one loop and one HTTP client.
        fun getInstance(): DeviceStatusPoller {
            if (sharedInstance == null) {
                sharedInstance = DeviceStatusPoller()
            }
            return sharedInstance!!
        }
    }


    fun startOldStatusPolling(deviceId: String, callback: (String) -> Unit) {
        pollJob?.cancel()
        stopped.set(false)
        pollJob = CoroutineScope(Dispatchers.Default).launch {
            while (!stopped.get()) {
                // Rebuilt on every pass, so a changed host, version or token is used on the next
                // poll.
                val request = Request.Builder()
                    .url(HostConfig.serverHost +"api/device/getDeviceOnOldAndNewAppOnlineStatus?deviceId=$deviceId")
                    .addHeader("platform", "APP_ANDROID")
                    .addHeader("version", AppHelper.versionName)
                    .addHeader("content-type", "application/json")
                    .addHeader("token", AppHelper.mToken)
                    .build()
                try {
                    // This is a blocking call, which is why the loop runs on Dispatchers.Default;
                    // a missing body becomes an empty string.
                    val response = httpClient.newCall(request).execute()
                    val result = response.body?.string() ?: ""
                    withContext(Dispatchers.Main) {
                        try {
                            val responseJsonObject = JSON.parseObject(result)
                            LogHelper.loge("response = " + responseJsonObject)
                            // Only when success is true is data passed on; it goes through a
                            // string template, so a missing data field arrives as the text null.
                            if (responseJsonObject.getBooleanValue("success")) {
                                val status = "${responseJsonObject.get("data")}"
                                callback.invoke(status)
                            } else {
                                callback.invoke("艾斯蒙接口返回失败 error")
                            }
                        } catch (e: Exception) {
                            // Any parse or access failure is reported through the callback and the
                            // loop keeps running.
                            e.printStackTrace()
                            callback.invoke("艾斯蒙接口解析异常 error")
                        }
                    }
                } catch (e: IOException) {
                    // Only an IOException from the call is caught here; its message is appended to
                    // the failure text.
                    withContext(Dispatchers.Main) {
                        callback.invoke("Polling Request Failed error: ${e.message}")
                    }
                }
                // Waits after the callback has run, so the period is five seconds plus the request
                // time.
                delay(5000)
            }
        }
    }

    /**
     * Runs the same loop as startOldStatusPolling against a different endpoint, with its own
     * failure texts.
     */
    fun startOnlineStatusPolling(deviceId: String, callback: (String) -> Unit) {
        pollJob?.cancel()
        stopped.set(false)
        pollJob = CoroutineScope(Dispatchers.Default).launch {
            while (!stopped.get()) {
                val request = Request.Builder()
                    .url(HostConfig.serverHost + "api/device/getDeviceOnlineStatus?deviceId=$deviceId")
                    .addHeader("platform", "APP_ANDROID")
                    .addHeader("version", AppHelper.versionName)
                    .addHeader("content-type", "application/json")
                    .addHeader("token", AppHelper.mToken)
                    .build()
                try {
                    val response = httpClient.newCall(request).execute()
                    val result = response.body?.string() ?: ""
                    withContext(Dispatchers.Main) {
                        try {
                            val responseJsonObject = JSON.parseObject(result)
                            LogHelper.loge("response = " + responseJsonObject)
                            if (responseJsonObject.getBooleanValue("success")) {
                                val status = "${responseJsonObject.get("data")}"
                                callback.invoke(status)
                            } else {
                                callback.invoke("接口返回失败 error")
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            callback.invoke("接口解析异常 error")
                        }
                    }
                } catch (e: IOException) {
                    withContext(Dispatchers.Main) {
                        callback.invoke("Polling Request Failed error: ${e.message}")
                    }
                }
                delay(5000)
            }
        }
    }

    fun stopPolling() {
        // The flag ends a loop at its next check; cancel ends it at its next delay or switch to
        // the main thread.
        lock.withLock {
            stopped.set(true)
            pollJob?.cancel()
        }
    }

    fun stop() = stopPolling()
}
