/*
 * Provisions a device with Wi-Fi credentials in one of two ways: over BLE GATT, or by UDP to the
 * device's access point. The BLE path connects by MAC address and discovers services. It writes a
 * region packet and then a credentials packet, both in 20-byte chunks. Once every chunk is
 * acknowledged, it polls the read characteristic until the device reports it is connected and has
 * an id. A CompletableDeferred carries that id, or an empty string on failure, back to the
 * suspended caller. The UDP path sends a JSON set_wifi_info message and parses the ack into a
 * success flag and device id, retried by bindDeviceConnectResult.
 */
package com.rallato.app.viewmodel

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic

import com.rallato.app.bloc.getBleReadBuffer
import com.rallato.app.bloc.getBleWriteBuffer
import com.rallato.app.bloc.getBleWriteRegionBuffer
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.Constans
import com.rallato.app.helper.LogHelper

import java.io.IOException
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.SocketTimeoutException
import java.util.Locale
import java.util.UUID

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

import org.json.JSONObject

/**
 * A singleton, so its counters and flags are shared by the GATT callbacks and coroutines of
 * whichever processDevice run is active; processDevice resets them on entry.
 */
object WifiProvisioner {

    /**
     * Counts GATT_SUCCESS write callbacks; when it equals totalCount, every chunk has been
     * acknowledged and status polling begins.
     */
    var writtenCount = 0
    var  totalCount = 0
    /**
     * Counts read requests issued by the polling loop, which stops after 20.
     */
    var readCount = 0
     /**
      * Set by onCharacteristicRead once the device reports connected with a known id; the polling
      * loop checks it to stop reading.
      */
     var connected = false
     var  deviceId = ""
    /**
     * Parsed to an Int in sendUdpConfig and sent as "dev", with 0 used if parsing fails.
     */
    private val deviceNumber = "0"
    const val maxRetries = 8

    // --- BLE UUID 配置 ---
    val SERVICE_UUID: UUID = UUID.fromString(expandUuid("bebe"))
    /**
     * expandUuid turns each short id into the full Bluetooth base UUID, e.g. "beb1" becomes
     * "0000BEB1-0000-1000-8000-00805F9B34FB"; chunks go out on WRITE_UUID and status is read from
     * READ_UUID.
     */
    val WRITE_UUID: UUID   = UUID.fromString(expandUuid("beb1"))
    val READ_UUID: UUID    = UUID.fromString(expandUuid("beb2"))


    // --- 核心协程逻辑 ---
    suspend fun processDevice(macAddress: String, ssid: String, password: String): String {
        // Reset first so counts from an earlier run cannot make writtenCount match totalCount
        // early or end polling at once.
        writtenCount = 0   // 写入次数
        totalCount = 0    // 总包数
        readCount = 0
        connected = false
        deviceId = ""
        // Only tells the disconnect log apart: a drop after connecting versus a connection that
        // never succeeded.
        var isConnectedBle = false
        // Whichever callback settles first decides the result; later complete calls on an already
        // completed deferred have no effect, so a disconnect after success keeps the device id.
        val bleResultDeferred = CompletableDeferred<String>()
        // 蓝牙回调
        val gattCallback = object : BluetoothGattCallback() {
            override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
                if (newState == BluetoothGatt.STATE_CONNECTED) {

                    // Characteristics can only be looked up after discovery, so the rest of the
                    // flow continues in onServicesDiscovered.
                    gatt.discoverServices()
                    LogHelper.putLocalLog("=========开始连接蓝牙==========")
                    LogHelper.putLocalLog("蓝牙连接成功")
                    LogHelper.putLocalLog("==========连接过程==========")
                    LogHelper.loge("isConnectedBle ======= $isConnectedBle")
                    isConnectedBle = true
                    AppHelper.connectingStatus = 1
                } else if (newState == BluetoothGatt.STATE_DISCONNECTED) {
                    LogHelper.putLocalLog(if (isConnectedBle) "蓝牙断开连接" else "蓝牙连接失败")
                    LogHelper.loge("已断开设备连接")
                    gatt.close()
                    // A disconnect at any stage ends the wait with an empty string unless an id
                    // was already delivered.
                    bleResultDeferred.complete("")
                }
            }

            override fun onCharacteristicWrite(gatt: BluetoothGatt?, characteristic: BluetoothGattCharacteristic?, status: Int) {
                super.onCharacteristicWrite(gatt, characteristic, status)
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    LogHelper.loge("----------  写入成功 -----------")
                    // Example: a 1-chunk region packet plus a 45-byte credential packet (3 chunks)
                    // gives totalCount 4, so polling starts on the fourth acknowledged write.
                    writtenCount++
                    if (writtenCount == totalCount) {
                        LogHelper.putLocalLog("蓝牙数据写入成功")
                        // 全部写入后轮询读取设备状态
                        CoroutineScope(Dispatchers.IO).launch {
                            // Guards against starting another polling run once 20 reads have
                            // already been made.
                            if (readCount >= 20) {
                                disconnectGatt(gatt)
                                return@launch
                            }
                            delay(2000)
                            // Reads are issued at about 2, 4, ..., 40 seconds; each reply arrives
                            // later in onCharacteristicRead, so a connected flag it sets is only
                            // seen on the next pass.
                            while (true) {
                                val service = gatt?.getService(SERVICE_UUID)!!
                                val readCharacteristic = service.getCharacteristic(READ_UUID)
                                gatt!!.readCharacteristic(readCharacteristic)
                                readCount++
                                LogHelper.loge("读取设备次数：${readCount}")
                                if(connected || readCount >= 20 ){
                                    disconnectGatt(gatt)
                                    return@launch
                                }
                                delay(2000)
                            }
                        }
                    }
                } else {
                    LogHelper.putLocalLog("蓝牙数据写入失败")
                    LogHelper.loge("----------  写入失败 -----------")
                    // Any failed write abandons the whole transfer and releases the caller with an
                    // empty result.
                    writtenCount = 0
                    disconnectGatt(gatt)
                    bleResultDeferred.complete("")
                }
            }

            override fun onCharacteristicRead(
                gatt: BluetoothGatt,
                characteristic: BluetoothGattCharacteristic,
                status: Int
            ) {
                LogHelper.loge("----------  正在读取 -----------" + "  status = " + status)
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    // Signed Bytes are converted to UByte values because getBleReadBuffer takes a
                    // UByte list.
                    val data: MutableList<UByte> = mutableListOf<UByte>()
                    characteristic.value.forEach {
                        data.add(it.toUByte())
                    }
                    // Replies of 5 bytes or fewer are ignored and polling simply continues.
                    if (data.size > 5) { //过滤掉一部分无用的数据
                        val resultMap = getBleReadBuffer(data)
                        resultMap.forEach {
                            if(it.key == "device_id"){
                                deviceId = it.value as String
                                AppHelper.connectFialdDeviceId = deviceId
                            }
                            // Success needs both connected == "true" and a non-empty deviceId,
                            // which may have been set earlier in this map or by a previous read.
                            if(it.key == "connected" && it.value == "true" ){
                                if(deviceId.isNotEmpty()){
                                    AppHelper.connectingStatus = 2
                                    connected = true
                                    bleResultDeferred.complete(deviceId)
                                }
                            }
                            LogHelper.loge("----------  it.key = ${it.key}  it.value = ${it.value}")
                        }
                        LogHelper.putLocalLog("设备回调数据${readCount}次,回调内容：{\"${resultMap.values} \"}")
                    }

                } else {
                    LogHelper.loge("----------  读取失败 -----------")
                    // A failed read releases the caller with an empty string; the later successful
                    // read cannot change that result.
                    bleResultDeferred.complete("")
                }

            }


            override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    LogHelper.putLocalLog("蓝牙数据开始写入")

                    // ---调试开始---
                    for (service in gatt.services) { // 遍历所有service
                        LogHelper.loge("Service UUID: ${service.uuid}")
                        for (characteristic in service.characteristics) { // 遍历每个service的characteristics
                            LogHelper.loge("Characteristic UUID: ${characteristic.uuid}")
                        }
                    }
                    // ---调试结束---
                    val service = gatt.getService(SERVICE_UUID)
                    // Without the expected service there is nothing to write, so the connection is
                    // dropped and the caller gets an empty result.
                    if (service == null) {
                        disconnectGatt(gatt)
                        bleResultDeferred.complete("")
                        return
                    }
                    LogHelper.loge("service = ${service.uuid}")
                    LogHelper.loge("writeUuid = $WRITE_UUID")
                    val writeCharacteristic = service.getCharacteristic(WRITE_UUID)
                    // The region packet is built from Constans.REGION and the credential packet
                    // from ssid and password; both are written to the same characteristic.
                    val regionWriteData = getBleWriteRegionBuffer(Constans.REGION)
                    val rustWriteData =  getBleWriteBuffer(
                        ssid = ssid,
                        passwd = password,
                    )
                    LogHelper.loge("regionWriteData = ${regionWriteData}")
                    LogHelper.loge("rustWriteData size = ${rustWriteData.size}")

                    //判断是否需要分包
                    val regionWriteDataList: List<List<UByte>> =
                        if (regionWriteData.size > 20) regionWriteData.chunked(20) else listOf(
                            regionWriteData
                        )
                    // Payloads over 20 bytes are split into 20-byte pieces, e.g. 45 bytes become
                    // 20, 20 and 5; smaller ones go as one piece.
                    val rustWriteDataList: List<List<UByte>> =
                        if (rustWriteData.size > 20) rustWriteData.chunked(20) else listOf(
                            rustWriteData
                        )
                    writtenCount = 0
                    // Set before any write is issued, so onCharacteristicWrite compares against
                    // the final total.
                    totalCount = regionWriteDataList.size + rustWriteDataList.size
                    // 写入
                    CoroutineScope(Dispatchers.IO).launch {
                        // The one characteristic value is overwritten for each chunk, so chunks go
                        // out one at a time: 1 s apart, with a further 2 s gap between the region
                        // and credential packets.
                        regionWriteDataList.forEach {
                            writeCharacteristic.value =
                                it.toUByteArray().toByteArray()
                            LogHelper.loge("region write 分包： ${writeCharacteristic.value}")
                            gatt.writeCharacteristic(writeCharacteristic)
                            delay(1000)
                        }
                        //   写入间隔
                        delay(2000)
                        rustWriteDataList.forEach {
                            writeCharacteristic.value =
                                it.toUByteArray().toByteArray()
                            LogHelper.loge("write 分包： ${writeCharacteristic.value}")
                            gatt.writeCharacteristic(writeCharacteristic)
                            delay(1000)
                        }
                    }
                } else {
                    disconnectGatt(gatt)
                    bleResultDeferred.complete("")
                }
            }
        }
        //开始连接蓝牙
        BluetoothAdapter.getDefaultAdapter()?.let {
            // 蓝牙设备
            val device: BluetoothDevice = it.getRemoteDevice(macAddress)
            // The MAC address is stored in AppHelper without colons, e.g. "AA:BB:CC:DD:EE:FF"
            // becomes "AABBCCDDEEFF".
            if (macAddress.isNotEmpty()) {
                AppHelper.connectFialdMacAddress = macAddress.replace(":", "");
            }
            LogHelper.loge("macAddress transfer  device = ${device.address}  ${device.name}  ${device.uuids}")

            // autoConnect is false, so this is a direct connection attempt; results arrive in
            // gattCallback.
            device.connectGatt(AppHelper.mApp, false, gattCallback);
        }
        return bleResultDeferred.await()
    }

    /**
     * Makes up to 20 UDP attempts and stops at the first success, so each attempt can wait up to
     * 15 s for a reply. An exception from sendUdpConfig, such as a send failure or malformed JSON,
     * ends all retries, and the result reports connected as "false".
     */
    suspend fun bindDeviceConnectResult(ssid: String, password: String): Map<String, String> {
        var i = 0
        var connected = false
        var deviceId = ""
        try {
            while (true) {
                i++
                if (i > 20) {
                    connected = false
                    break
                }
                val udpResponse = sendUdpConfig(ssid, password)
                if (udpResponse.first) {
                    connected = true
                    deviceId = udpResponse.second
                    break
                }
                LogHelper.loge("发送失败")


            }
        } catch (e: Exception) {
            LogHelper.loge("--------wifi错误:${e.message}")
            LogHelper.loge("--------WIFI配网超时-------")
        }

        return mapOf("connected" to connected.toString(),"device_id" to deviceId)

    }

    /**
     * Disconnects first and closes 500 ms later, giving the stack time to process the disconnect
     * before the handle is released.
     */
    fun disconnectGatt(gatt: BluetoothGatt?) {
        if (gatt != null) {
            gatt.disconnect()
            GlobalScope.launch {
                delay(500)
                gatt.close()
            }
        }
    }


    /**
     * Only 4- and 8-character ids are expanded; any other length is returned uppercased but
     * otherwise unchanged.
     */
    fun expandUuid(uuid: String): String {
        var uuidString = uuid.uppercase(Locale.ROOT)
        when (uuidString.length) {
            4 -> uuidString = "0000$uuidString-0000-1000-8000-00805F9B34FB"
            8 -> uuidString = "$uuidString-0000-1000-8000-00805F9B34FB"
        }
        return uuidString
    }

    /**
     * Lookup order: system property "rallato.device.<name>", then environment variable
     * "RALLATO_DEVICE_<NAME>", then the default, e.g. "udp_port" checks RALLATO_DEVICE_UDP_PORT.
     */
    private fun setting(name: String, default: String): String =
        System.getProperty("rallato.device.$name") ?: System.getenv("RALLATO_DEVICE_${name.uppercase(Locale.ROOT)}") ?: default

    /**
     * Only "ack" messages can succeed. A set_wifi_info ack succeeds with its device_id. A
     * get_device_info ack succeeds only if server_connect_state is "ok". Any other method clears
     * the stored id. JSONObject throws JSONException on malformed text or missing keys.
     */
    private fun parseResponse(source: String): Pair<Boolean, String> {
        val jsonObject = JSONObject(source)
        if (jsonObject.getString("method") == "ack") {
            LogHelper.putLocalLog("AP数据写入成功")
            val method = jsonObject.getJSONObject("parameter").getString("method")
            if (method == "set_wifi_info") {
                //set_wifi_info
                val deviceId = jsonObject.getJSONObject("parameter").getString("device_id")
                AppHelper.connectFialdDeviceId = deviceId
                return Pair(true, deviceId)
            }
            if (method == "get_device_info") {
                LogHelper.loge("get_device_info  : "+ jsonObject)
                val serverConnectState =
                    jsonObject.getJSONObject("parameter").getString("server_connect_state")
                LogHelper.loge("server_connect_state : ${serverConnectState}")
                LogHelper.putLocalLog("设备回调数据1次,回调内容：{\"${jsonObject} \"}")
                if (serverConnectState == "ok") {
                    val remoteDeviceId =
                        jsonObject.getJSONObject("parameter").getString("device_id")
                    AppHelper.connectFialdDeviceId = remoteDeviceId
                    return Pair(true, remoteDeviceId)
                }
                return Pair(false, "")
            } else {
                LogHelper.putLocalLog("AP数据写入失败")
                AppHelper.connectFialdDeviceId = "";
                return Pair(false, "")
            }
        }
        return Pair(false, "")
    }

    /**
     * 发送UDP数据
     */
    suspend fun sendUdpConfig(ssid: String, password: String): Pair<Boolean, String> {
        // Socket calls block, so the whole exchange runs on the IO dispatcher.
        return withContext(Dispatchers.IO) {
            //开始写入
            AppHelper.connectingStatus = 1
            val localAddress = InetAddress.getByName("0.0.0.0")
            // Binds a fixed local port on all interfaces; a non-numeric setting throws
            // NumberFormatException, and a busy port fails the bind.
            val udpSocket = DatagramSocket(setting("udp_port", "8088").toInt(), localAddress)
            // The same 15 s limit is both the socket receive timeout and the coroutine timeout
            // around the receive loop.
            val writeTimeOut = 15
            udpSocket.soTimeout = writeTimeOut * 1000
            val deviceNumberInt = try {
                deviceNumber.toInt()
            } catch (e: NumberFormatException) {
                0
            }
            // Quotes and backslashes in the name or password are escaped, so the JSON stays valid.
            val ssid = ssid.replace("\\", "\\\\").replace("\"", "\\\"")
            val password = password.replace("\\", "\\\\").replace("\"", "\\\"")
            // 构造JSON数据
            val jsonString = """
        {
            "method": "set_wifi_info",
            "parameter": {
                "essid": "$ssid",
                "passwd": "$password",
                "mac": "1111",
                "numID": "100",
                "channel": "11",
                "dev": "${deviceNumberInt}",
                "region":"${Constans.REGION}"
            }
        }""".trimIndent()
            // If sending fails, the socket is closed before the exception is rethrown, so the port
            // is freed for the next attempt.
            try {
                val targetIp = setting("ap_host", "192.168.43.1")
                val targetPort = setting("ap_port", "7070").toInt()
                val address = InetAddress.getByName(targetIp)
                val jsonBytes = jsonString.toByteArray(Charsets.UTF_8)
                val outgoingPacket = DatagramPacket(jsonBytes, jsonBytes.size, address, targetPort)
                udpSocket.send(outgoingPacket)
            } catch (e: IOException) {
                udpSocket.close()
                throw e
            }
            LogHelper.putLocalLog("==========开始连接AP==========")
            LogHelper.putLocalLog("AP 连接成功")
            LogHelper.putLocalLog("AP数据开始写入")
            // Replies longer than 512 bytes are truncated to the buffer size.
            val dataReceived = ByteArray(512) // 最大接收512字节
            val incomingPacket = DatagramPacket(dataReceived, dataReceived.size)
            LogHelper.loge("发送完毕")
            LogHelper.putLocalLog("==========连接过程==========")

            // The loop keeps receiving while replies parse as unsuccessful. A receive timeout or
            // I/O error closes the socket, which ends the loop and yields null. JSONException from
            // parseResponse is not caught here and propagates to the caller.
            val withTimeoutOrNull =
                withTimeoutOrNull((writeTimeOut * 1000).toLong()) {
                var isConnected = false
                var deviceId = ""
                while (!udpSocket.isClosed) {
                    ensureActive()
                    try {
                        udpSocket.receive(incomingPacket)
                        val response = String(incomingPacket.data).trim()
                        LogHelper.loge("receivedString = ${response}")
                        //解析数据
                        val pair = parseResponse(response)
                        isConnected = pair.first
                        deviceId = pair.second
                        LogHelper.loge("isConnected = ${isConnected}  deviceId =${deviceId}")
                        // Set after any reply that parses, whether or not it reports success.
                        AppHelper.connectingStatus = 2
                        if (isConnected) {
                            return@withTimeoutOrNull  deviceId
                        }
                    } catch (e: SocketTimeoutException) {
                        LogHelper.putLocalLog("AP数据连接失败")
                        udpSocket.close()
                        Pair(false, e.message)
                    } catch (e: IOException) {
                        LogHelper.putLocalLog("AP数据写入失败")
                        udpSocket.close()
                        Pair(false, e.message)
                    } finally {
                        // On success the socket is closed here; on other outcomes it stays open
                        // until one of the catch branches or the close after the loop.
                        if (isConnected) {
                            udpSocket.close()
                        }
                        Pair(false, "")
                    }
                }


                null
            }
            udpSocket.close()
            // Success only when the block returned a device id, e.g. ("true", id); a timeout or
            // closed socket gives (false, "").
            return@withContext Pair(withTimeoutOrNull != null, withTimeoutOrNull  ?: "")
        }


    }


}
