package com.rallato.app.bloc

import com.novi.bincode.BincodeDeserializer
import com.rallato.app.models.AppViewModel
import com.rallato.app.models.Effect
import com.rallato.app.models.Event
import com.rallato.app.models.HttpResponse
import com.rallato.app.models.Request
import com.rallato.app.models.UserEvent
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.nio.file.Files
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/** The core through Bloc.kt against the backend stand-in, with the HTTP effects run here. */
class CoreTest {
    companion object {
        private val root = File(System.getProperty("rallato.root") ?: ".").absoluteFile
        private lateinit var backend: Process
        private val lines = LinkedBlockingQueue<String>()
        private lateinit var host: String

        @BeforeClass
        @JvmStatic
        fun startBackend() {
            if (System.getProperty("uniffi.component.bloc.libraryOverride") == null && System.getProperty("jna.library.path") == null) {
                System.setProperty("uniffi.component.bloc.libraryOverride", File(root, "bloc/target/release/libbloc.so").path)
            }
            val java = File(System.getProperty("java.home"), "bin/java").path
            backend = ProcessBuilder(java, File(root, "stubs/backend/Backend.java").path, "--port", "0")
                .redirectError(ProcessBuilder.Redirect.INHERIT).start()
            Thread { backend.inputStream.bufferedReader().forEachLine { lines.put(it) } }.apply { isDaemon = true }.start()
            val port = expect("listening on 127.0.0.1:")
            host = "http://127.0.0.1:$port/"
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() {
            backend.destroy()
        }

        private fun expect(prefix: String): String {
            while (true) {
                val line = lines.poll(60, TimeUnit.SECONDS) ?: throw AssertionError("no line starting with '$prefix'")
                if (line.startsWith(prefix)) return line.removePrefix(prefix)
            }
        }
    }

    private val cacheDir = Files.createTempDirectory("bloc").toString()

    private fun start() = lazyInit(mapOf("http_host" to host, "cache_dir" to cacheDir))

    private fun state(): AppViewModel = AppViewModel.bincodeDeserialize(view().map { it.toByte() }.toByteArray())

    private fun run(requests: List<UByte>) {
        val d = BincodeDeserializer(requests.map { it.toByte() }.toByteArray())
        val list = List(d.deserialize_len().toInt()) { Request.deserialize(d) }
        for (request in list) {
            val effect = request.effect as? Effect.Http ?: continue
            val http = effect.value
            val conn = URL(http.url).openConnection() as HttpURLConnection
            conn.requestMethod = http.method
            http.headers.forEach { conn.setRequestProperty(it.name, it.value) }
            conn.setRequestProperty("content-type", "application/json")
            conn.setRequestProperty("token", state().user.user.token)
            conn.doOutput = true
            conn.outputStream.use { out -> out.write(ByteArray(http.body.size) { http.body[it] }) }
            val body = (if (conn.responseCode < 400) conn.inputStream else conn.errorStream).use { it.readBytes() }
            val res = HttpResponse(conn.responseCode.toShort(), body.toList()).bincodeSerialize()
            run(handleResponse(request.uuid.map { it.toUByte() }, res.map { it.toUByte() }))
        }
    }

    private fun send(event: Event) = run(processEvent(event.bincodeSerialize().map { it.toUByte() }))

    private fun user(event: UserEvent) = send(Event.User(event))

    private fun signIn(phone: String) {
        start()
        user(UserEvent.SendCaptcha(phone, "login"))
        user(UserEvent.Login(phone, expect("sms $phone ")))
    }

    @Test
    fun signInBySmsCodeFillsUserAndToken() {
        start()
        user(UserEvent.SendCaptcha("13800000001", "login"))
        val code = expect("sms 13800000001 ")
        user(UserEvent.Login("13800000001", if (code == "0000") "0001" else "0000"))
        assertNotEquals("", state().error_msg)
        assertEquals("", state().user.user.token)

        user(UserEvent.Login("13800000001", code))
        val view = state()
        assertEquals("13800000001", view.user.user.phone)
        assertTrue(view.user.user.token.isNotEmpty())
        assertEquals("", view.error_msg)
    }

    @Test
    fun restartKeepsUserAndLogoutClearsIt() {
        signIn("13800000002")
        val token = state().user.user.token
        start()
        assertEquals(token, state().user.user.token)

        user(UserEvent.Logout())
        assertEquals("", state().user.user.token)
        start()
        assertEquals("", state().user.user.token)
    }

    @Test
    fun readingMessageLowersUnreadCount() {
        signIn("13800000003")
        user(UserEvent.UnreadCount())
        val unread = state().user.unread_count
        user(UserEvent.MessageListByType("SYSTEM_NOTIFICATION"))
        val message = state().user.message_list_by_type.get().first { !it.readOrNot }
        user(UserEvent.SingleRead(message.id.get()))
        assertEquals(unread - 1, state().user.unread_count)
        assertTrue(state().user.message_list_by_type.get().first { it.id == message.id }.readOrNot)
    }
}
