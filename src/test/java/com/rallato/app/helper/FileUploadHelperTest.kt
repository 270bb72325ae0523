/*
 * Runs FileUploadHelper.handleLogUp against an in-process JDK HttpServer on a free loopback port,
 * which records each request's method, path and body in a queue. setUp points the app's http_host
 * at that server and initializes OSSHelper, so uploads land there. Each test writes a log file
 * into filesDir first, then reads what was sent, or the exception raised when the server answers
 * with a failing status.
 */
package com.rallato.app.helper

import android.app.Application
import com.rallato.app.bloc.lazyInit
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.LinkedBlockingQueue

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FileUploadHelperTest {
    private val app = RuntimeEnvironment.getApplication()
    private val uploads = LinkedBlockingQueue<Pair<String, String>>()
    /**
     * The status sent for every request. A test sets it before uploading, and the handler reads it
     * when the request arrives.
     */
    private var status = 200
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        createContext("/") { exchange ->
            uploads.put("${exchange.requestMethod} ${exchange.requestURI.path}" to exchange.requestBody.readBytes().decodeToString())
            // A length of -1 sends the headers with no response body.
            exchange.sendResponseHeaders(status, -1)
            exchange.close()
        }
        start()
    }
    private val host = "http://127.0.0.1:${server.address.port}"

    @Before
    fun setUp() {
        AppHelper.mApp = app
        lazyInit(mapOf("http_host" to "$host/"))
        OSSHelper.init()
    }

    @After
    fun tearDown() = server.stop(0)

    @Test
    fun logIsUploadedWithoutRepeatedLinesAndItsUrlReturned() {
        File(app.filesDir, "app_new_log.txt").writeText("01/02 10:00:00 start\n01/02 10:00:05 start\n01/02 10:00:09 done\n")

        val url = runBlocking { FileUploadHelper.getInstance(app).handleLogUp(app, "app_new_log.txt") }

        // take blocks until the handler has recorded the upload.
        val (request, body) = uploads.take()
        // Ten digits, an underscore, then the file name, under /rallato/app/log/.
        assertTrue(request, request.matches(Regex("PUT /rallato/app/log/\\d{10}_app_new_log.txt")))
        // The second "start" line differs only in its timestamp and is dropped, and the trailing
        // newline is gone.
        assertEquals("01/02 10:00:00 start\n01/02 10:00:09 done", body)
        // The returned URL is the host followed by the exact path that was uploaded.
        assertEquals(host + request.removePrefix("PUT "), url)
    }

    @Test
    fun refusedUploadThrows() {
        status = 403
        File(app.filesDir, "app_log.txt").writeText("x")

        // A 403 from the server comes out of the suspend call as an IOException.
        assertThrows(IOException::class.java) { runBlocking { FileUploadHelper.getInstance(app).handleLogUp(app, "app_log.txt") } }
    }
}
