/*
 * Starts the backend once per JVM and runs the core's request loop for tests. An event is
 * serialized with bincode and passed to processEvent; every HTTP effect in the returned requests
 * is carried out with HttpURLConnection, and the reply goes back through handleResponse, whose own
 * requests are handled the same way. state() reads the view after each step, and lines from the
 * backend's output are read through expect.
 */
package com.rallato.app.bloc

import com.novi.bincode.BincodeDeserializer
import com.rallato.app.models.AppViewModel
import com.rallato.app.models.DeviceEvent
import com.rallato.app.models.Effect
import com.rallato.app.models.Event
import com.rallato.app.models.HttpResponse
import com.rallato.app.models.Request
import com.rallato.app.models.UserEvent
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.nio.file.Files
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/** The backend stand-in, started once for the tests that run the core through Bloc.kt, and the shell's effect loop. */
abstract class StandIn {
    companion object {
        private val root = File(System.getProperty("rallato.root") ?: ".").absoluteFile
        private val lines = LinkedBlockingQueue<String>()
        /**
         * On first use this points the core library at the release build unless either property is
         * already set, launches Backend.java on port 0, and waits for its listening line; what
         * follows that prefix, the chosen port, is the value.
         */
        val port: String by lazy {
            if (System.getProperty("uniffi.component.bloc.libraryOverride") == null && System.getProperty("jna.library.path") == null) {
                System.setProperty("uniffi.component.bloc.libraryOverride", File(root, "bloc/target/release/libbloc.so").path)
            }
            val java = File(System.getProperty("java.home"), "bin/java").path
            // Passing a .java file to the java launcher compiles and runs it from source in one
            // step.
            val backend = ProcessBuilder(java, File(root, "stubs/backend/Backend.java").path, "--port", "0")
                .redirectError(ProcessBuilder.Redirect.INHERIT).start()
            // The shutdown hook stops the backend when the test JVM exits.
            Runtime.getRuntime().addShutdownHook(Thread { backend.destroy() })
            // A daemon thread copies each output line into the queue and does not keep the JVM
            // alive.
            Thread { backend.inputStream.bufferedReader().forEachLine { lines.put(it) } }.apply { isDaemon = true }.start()
            expect("listening on 127.0.0.1:")
        }

        /**
         * Lines that do not match are consumed and lost, and any matching line that comes later is
         * returned. The queue is shared, so a line read by one call is gone for every other call,
         * and each wait for the next line lasts up to 60 s.
         */
        fun expect(prefix: String): String {
            while (true) {
                val line = lines.poll(60, TimeUnit.SECONDS) ?: throw AssertionError("no line starting with '$prefix'")
                if (line.startsWith(prefix)) return line.removePrefix(prefix)
            }
        }
    }

    /**
     * JUnit makes a new instance for each test, so each test gets a fresh cache; start() called
     * twice within one test reuses it.
     */
    private val cacheDir = Files.createTempDirectory("bloc").toString()

    /**
     * The view comes back as unsigned bytes and is converted to signed bytes for bincode.
     */
    fun state(): AppViewModel = AppViewModel.bincodeDeserialize(view().map { it.toByte() }.toByteArray())

    /**
     * The input is a length-prefixed list of Requests, and effects that are not HTTP are skipped.
     * Replies are handled depth first: the requests a reply produces run before the next request
     * in this list.
     */
    private fun run(requests: List<UByte>) {
        val d = BincodeDeserializer(requests.map { it.toByte() }.toByteArray())
        val list = List(d.deserialize_len().toInt()) { Request.deserialize(d) }
        for (request in list) {
            val http = (request.effect as? Effect.Http ?: continue).value
            val conn = URL(http.url).openConnection() as HttpURLConnection
            conn.requestMethod = http.method
            conn.setRequestProperty("content-type", "application/json")
            // The token is read from the view before each request, so requests after login carry
            // it and requests before login carry an empty one.
            conn.setRequestProperty("token", state().user.user.token)
            conn.doOutput = true
            conn.outputStream.use { out -> out.write(ByteArray(http.body.size) { http.body[it] }) }
            // For a status of 400 or above the error body is read, so the core also sees error
            // replies such as the 403 for an unbound device.
            val body = (if (conn.responseCode < 400) conn.inputStream else conn.errorStream).use { it.readBytes() }
            val res = HttpResponse(conn.responseCode.toShort(), body.toList()).bincodeSerialize()
            // The request's uuid is passed back with the reply so the core can match the two.
            run(handleResponse(request.uuid.map { it.toUByte() }, res.map { it.toUByte() }))
        }
    }

    fun send(event: Event) = run(processEvent(event.bincodeSerialize().map { it.toUByte() }))

    fun user(event: UserEvent) = send(Event.User(event))

    fun device(event: DeviceEvent) = send(Event.Device(event))

    /**
     * The first call starts the backend through port, and the core is pointed at its address and
     * at this test's cache directory.
     */
    fun start() = lazyInit(mapOf("http_host" to "http://127.0.0.1:$port/", "cache_dir" to cacheDir))

    fun signIn(phone: String) {
        start()
        user(UserEvent.SendCaptcha(phone, "login"))
        // The backend prints the code as "sms PHONE CODE", and expect returns whatever follows the
        // prefix.
        user(UserEvent.Login(phone, expect("sms $phone ")))
    }
}
