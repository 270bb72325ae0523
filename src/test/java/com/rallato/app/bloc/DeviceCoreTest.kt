package com.rallato.app.bloc

import com.novi.bincode.BincodeDeserializer
import com.rallato.app.models.AppViewModel
import com.rallato.app.models.DeviceEvent
import com.rallato.app.models.Effect
import com.rallato.app.models.Event
import com.rallato.app.models.HttpResponse
import com.rallato.app.models.Request
import com.rallato.app.models.UserEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.File
import java.net.HttpURLConnection
import java.net.URI
import java.net.URL
import java.net.http.HttpClient
import java.net.http.WebSocket
import java.nio.file.Files
import java.util.Optional
import java.util.concurrent.CompletionStage
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/** The backend stand-in, started once for the tests that run the core through Bloc.kt, and the shell's effect loop. */
abstract class StandIn {
    companion object {
        private val root = File(System.getProperty("rallato.root") ?: ".").absoluteFile
        private val lines = LinkedBlockingQueue<String>()
        val port: String by lazy {
            if (System.getProperty("uniffi.component.bloc.libraryOverride") == null && System.getProperty("jna.library.path") == null) {
                System.setProperty("uniffi.component.bloc.libraryOverride", File(root, "bloc/target/release/libbloc.so").path)
            }
            val java = File(System.getProperty("java.home"), "bin/java").path
            val backend = ProcessBuilder(java, File(root, "stubs/backend/Backend.java").path, "--port", "0")
                .redirectError(ProcessBuilder.Redirect.INHERIT).start()
            Runtime.getRuntime().addShutdownHook(Thread { backend.destroy() })
            Thread { backend.inputStream.bufferedReader().forEachLine { lines.put(it) } }.apply { isDaemon = true }.start()
            expect("listening on 127.0.0.1:")
        }

        fun expect(prefix: String): String {
            while (true) {
                val line = lines.poll(60, TimeUnit.SECONDS) ?: throw AssertionError("no line starting with '$prefix'")
                if (line.startsWith(prefix)) return line.removePrefix(prefix)
            }
        }
    }

    private val cacheDir = Files.createTempDirectory("bloc").toString()

    fun state(): AppViewModel = AppViewModel.bincodeDeserialize(view().map { it.toByte() }.toByteArray())

    private fun run(requests: List<UByte>) {
        val d = BincodeDeserializer(requests.map { it.toByte() }.toByteArray())
        val list = List(d.deserialize_len().toInt()) { Request.deserialize(d) }
        for (request in list) {
            val http = (request.effect as? Effect.Http ?: continue).value
            val conn = URL(http.url).openConnection() as HttpURLConnection
            conn.requestMethod = http.method
            conn.setRequestProperty("content-type", "application/json")
            conn.setRequestProperty("token", state().user.user.token)
            conn.doOutput = true
            conn.outputStream.use { out -> out.write(ByteArray(http.body.size) { http.body[it] }) }
            val body = (if (conn.responseCode < 400) conn.inputStream else conn.errorStream).use { it.readBytes() }
            val res = HttpResponse(conn.responseCode.toShort(), body.toList()).bincodeSerialize()
            run(handleResponse(request.uuid.map { it.toUByte() }, res.map { it.toUByte() }))
        }
    }

    fun send(event: Event) = run(processEvent(event.bincodeSerialize().map { it.toUByte() }))

    fun user(event: UserEvent) = send(Event.User(event))

    fun device(event: DeviceEvent) = send(Event.Device(event))

    fun signIn(phone: String) {
        lazyInit(mapOf("http_host" to "http://127.0.0.1:$port/", "cache_dir" to cacheDir))
        user(UserEvent.SendCaptcha(phone, "login"))
        user(UserEvent.Login(phone, expect("sms $phone ")))
    }
}

class DeviceCoreTest : StandIn() {
    /** Binds the device id a pairing would report, with the product that the SN names. */
    private fun bindBySn(id: String, sn: String) {
        device(DeviceEvent.DeviceInfoBySN(sn))
        val info = state().device.sn_device_info
        assertEquals(sn, info.sn)
        device(DeviceEvent.BindDevice(id, info.deviceSerial.get().deviceModel.get(), info.skuCode, sn))
    }

    private fun operate(id: String, op: String, modeId: Optional<String> = Optional.empty()) = device(DeviceEvent.DeviceOperate(id, op,
        modeId, Optional.empty(), Optional.empty(), Optional.empty(), Optional.empty(), Optional.empty(), Optional.empty(), Optional.empty()))

    @Test
    fun bindingBySnPutsDeviceInBindList() {
        signIn("13800000011")
        bindBySn("a0c0e0000011", "ROB45A00011")
        assertEquals("", state().error_code)
        assertTrue(state().device.bind_list.any { it.deviceId == "a0c0e0000011" })
        device(DeviceEvent.DeviceInfoBySN("ROB45A00011"))
        assertEquals(Optional.of("a0c0e0000011"), state().device.sn_device_info.deviceId)
    }

    @Test
    fun powerOnAndModeStartReachViewAndWebSocket() {
        signIn("13800000012")
        val id = "a0c0e0000012"
        bindBySn(id, "RWF10A00012")
        val frames = LinkedBlockingQueue<String>()
        val ws = HttpClient.newHttpClient().newWebSocketBuilder().header("token", state().user.user.token).subprotocols("wamp")
            .buildAsync(URI("ws://127.0.0.1:$port/deviceWebSocket"), object : WebSocket.Listener {
                override fun onText(socket: WebSocket, data: CharSequence, last: Boolean): CompletionStage<*>? {
                    frames.put(data.toString())
                    return super.onText(socket, data, last)
                }
            }).get(10, TimeUnit.SECONDS)

        device(DeviceEvent.WasherDetail(id))
        assertEquals(id, state().device.current.deviceId)
        operate(id, "power_off")
        assertEquals("resting", state().device.current.deviceCharacterMap.get().current_status_alias)
        operate(id, "power_on")
        assertEquals("waiting", state().device.current.deviceCharacterMap.get().current_status_alias)

        device(DeviceEvent.ModeList(id, "1"))
        val mode = state().device.current.userModes.get()[1]
        operate(id, "activate", Optional.of(mode.id))
        val current = state().device.current
        assertEquals("", state().error_code)
        assertEquals("working", current.deviceCharacterMap.get().current_status_alias)
        assertEquals(mode.id, current.currentDeviceMode.get().id)
        assertTrue(current.modeList.isPresent)
        generateSequence { frames.poll(10, TimeUnit.SECONDS) ?: throw AssertionError("no push for $id") }
            .first { it.contains("\"deviceId\":\"$id\"") && it.contains("working") }
        ws.abort()
    }

    @Test
    fun commandToUnboundDeviceLeavesError() {
        signIn("13800000013")
        device(DeviceEvent.BindList())
        assertTrue(state().device.bind_list.none { it.deviceId == "a0c0e00000ff" })
        device(DeviceEvent.ChildLockSetup("a0c0e00000ff", "open_child_lock"))
        assertEquals("403", state().error_code)
        assertNotEquals("", state().error_msg)
        assertEquals("", state().device.current.deviceId)
    }
}
