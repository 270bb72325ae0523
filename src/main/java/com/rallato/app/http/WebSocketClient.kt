/*
 * Keeps one shared OkHttp WebSocket connection to the device endpoint and merges pushed device
 * updates into AppHelper.deviceList. connect() builds the request with headers and a listener.
 * onOpen marks the client connected, resets the backoff counter and starts a 30-second keep-alive
 * send. onMessage parses JSON frames that carry a deviceId, notifies the view model and replaces
 * that device's entry in the list. onFailure schedules another connect() on the main thread with
 * exponential backoff, and the listener callbacks share the attempt counter and the isConnected
 * flag with that reconnect path.
 */
package com.rallato.app.http

import android.os.Handler
import android.os.Looper
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.TypeReference
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.HostConfig
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceType
import com.rallato.app.viewmodel.DeviceMessageViewModel
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlin.math.min
import kotlin.math.pow
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

/**
 * The constructor is private, so the client is only reached through getInstance().
 */
class WebSocketClient private constructor() {
    private val client: OkHttpClient = OkHttpClient()
    var webSocket: WebSocket? = null

    /**
     * Volatile because the listener callbacks on OkHttp threads write it while other code reads
     * it; only those callbacks change it.
     */
    @Volatile
    var isConnected: Boolean = false
        private set
    private val scheduler = Executors.newScheduledThreadPool(1)
    /**
     * Exponent for the next backoff delay: each reconnect raises it and onOpen puts it back to 1.
     */
    private var attempt = 1 // 尝试次数

    companion object {
        @Volatile
        private var INSTANCE: WebSocketClient? = null

        /**
         * The first check avoids locking once the client exists, and the second check inside
         * synchronized makes sure two racing threads create only one client.
         */
        fun getInstance(): WebSocketClient {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: WebSocketClient().also { INSTANCE = it }
            }
        }
    }

    /**
     * Worked values: attempt 1 gives 2000 ms, 2 gives 4000 ms and 6 gives 64000 ms; attempt 7
     * would give 128000 ms, so it is capped at 120000 ms.
     */
    private fun computeBackoffTime(attempt: Int): Long {
        // 计算出指数退避的时间，但不超过120秒。
        return min(2.0.pow(attempt.toDouble()) * 1000, 120000.0).toLong()
    }

    private fun reconnect() {
        // The delay uses the counter before it is raised, so the first reconnect after a failure
        // waits 2 seconds.
        val delay = computeBackoffTime(attempt)
        attempt++  // 更新尝试次数
        LogHelper.loge("Reconnecting in $delay milliseconds...")

        // The delayed connect() runs on the main thread's looper, and each failure posts one such
        // call.
        Handler(Looper.getMainLooper()).postDelayed({
            connect()
        }, delay)
    }

    fun connect() {
        // The token and version are read each time connect() runs, so a reconnect sends whatever
        // values AppHelper holds at that moment.
        val request = Request.Builder().url(HostConfig.webSocketHost+"/deviceWebSocket")
            .addHeader("platform","APP_ANDROID")
            .addHeader("version", AppHelper.versionName)
            .addHeader("content-type","application/json")
            .addHeader("token", AppHelper.mToken)
            .addHeader("Sec-WebSocket-Protocol", "wamp")
            .addHeader("Origin",  HostConfig.webSocketHost)
            .build()

        val listener = object : WebSocketListener() {
            // Each connect() creates a new listener and, with it, its own keep-alive thread;
            // onFailure or onClosed shuts that thread down.
            private val scheduler = Executors.newScheduledThreadPool(1)

            override fun onOpen(webSocket: WebSocket, response: Response) {
                isConnected = true
                LogHelper.loge("WebSocket opened!")

                // After this reset, the next failure starts the backoff at 2 seconds again.
                attempt = 1  // Reset attempts after successful connection

                // 定时任务
                scheduler.scheduleAtFixedRate({
                    // The keep-alive payload is the current date string, first sent 30 seconds
                    // after the socket opens.
                    val json = java.util.Date().toString()
                    webSocket.send(json)
                }, 30, 30, TimeUnit.SECONDS)
            }

            override fun onMessage(webSocket: WebSocket, text: String) {
                // A substring check acts as a cheap filter, so only frames containing "deviceId"
                // are parsed and all others are ignored.
                if(text.contains("deviceId")){
                    try {
                        val obj: JSONObject = JSON.parseObject(text)
                        val msgType = obj.getString("msgType")
                        val deviceId = obj.getString("deviceId")
                        // deviceMap is kept as a raw string because the view model receives it
                        // unparsed, and it is also parsed here into a map.
                        val deviceMap = obj.getString("deviceMap")
                        val parameters: Map<String, Any> = JSON.parseObject(deviceMap, object : TypeReference<Map<String, Any>>() {})

                        // A missing field ends in an exception that the catch below handles, so
                        // the frame is dropped; an empty map is also skipped.
                        if (deviceId.isNotEmpty() && parameters.isNotEmpty()) {
                            LogHelper.loge("update deviceId = $deviceId , param = $parameters")

                            // The view model is notified before the list is updated, and it is
                            // notified even when the device is not in the list.
                            DeviceMessageViewModel.INSTANTCE.postMessage(deviceId, deviceMap, msgType)

                            // This scan and the one below use the same test on the same list, so
                            // whenever vo is found, index points at it.
                            var vo: DeviceAppVO? = null
                            for (currentVO in AppHelper.deviceList) {
                                //get current vo
                                if (currentVO.deviceId == deviceId) {
                                    vo = currentVO
                                    break
                                }
                            }
                            var index = -1
                            for (i in AppHelper.deviceList.indices) {
                                if (AppHelper.deviceList[i].deviceId == deviceId) {
                                    index = i
                                    break
                                }
                            }

                            // An unknown deviceId leaves the list unchanged.
                            if (vo != null) {
                                // Fridges are rebuilt through socketDataToFridge with a HashMap
                                // copy of the parameters, and every other device type goes through
                                // socketDataToVO.
                                if (vo.deviceType == DeviceType.FRIDGE) {
                                    val fridgeVO = DeviceAppVO.socketDataToFridge(
                                        vo,  // current vo
                                        HashMap<String?, Any?>(parameters)
                                    )
                                    // A copy of the list with this one slot swapped is assigned
                                    // back, and the old list object is left untouched.
                                    AppHelper.deviceList = AppHelper.deviceList.toMutableList().also { it[index] = fridgeVO }
                                } else {
                                    //update socket data and replace current vo with new vo to the list.
                                    val update = DeviceAppVO.socketDataToVO(
                                        vo,  // current vo
                                        parameters // current socket data
                                    )
                                    AppHelper.deviceList = AppHelper.deviceList.toMutableList().also { it[index] = update }
                                }
                            }
                        }
                    } catch (e: Exception) {
                        // Any parse or update error is printed and the frame is dropped, while the
                        // connection stays open.
                        e.printStackTrace()
                    }
                }
            }

            // Clears the flag, stops this connection's keep-alive and schedules the next attempt.
            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                isConnected = false
                LogHelper.loge("WebSocket error: " + t.localizedMessage)
                LogHelper.loge("WebSocket error: " + t.stackTraceToString())
                scheduler.shutdown()
                // Call reconnect() here to ensure the client tries to reconnect after failure.
                reconnect()
            }

            // This only clears the flag; closing does not trigger a reconnect.
            override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                isConnected = false
                super.onClosing(webSocket, code, reason)
            }

            // Nothing reconnects from here, so a close started by close() ends the session.
            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                isConnected = false
                LogHelper.loge("WebSocket closed: $reason")
                scheduler.shutdown() // Call shutdown on the scheduler to terminate its scheduled tasks when the WebSocket is closed.
            }

        }

        webSocket = client.newWebSocket(request, listener)
    }

    fun sendMessage(message: String) {
        // Does nothing before the first connect(), and the boolean result of send is ignored.
        webSocket?.send(message)
    }

    fun close() {
        // 1000 is the normal-closure code; the listener's onClosing and onClosed then clear
        // isConnected.
        webSocket?.close(1000, "Closing WebSocket")
    }
}
