/*
 * Points ws_host at a loopback ServerSocket and drives the WebSocketClient singleton against it.
 * One test closes the socket so every connect fails, then reads the reconnect delays the client
 * posts to Robolectric's main looper. The other test writes the server side of the handshake and
 * frames by hand on a background thread and checks that DeviceMessageViewModel receives the pushed
 * status.
 */
package com.rallato.app.http

import android.app.Application
import android.os.Looper
import android.os.SystemClock
import com.rallato.app.bloc.lazyInit
import com.rallato.app.helper.AppHelper
import com.rallato.app.viewmodel.DeviceMessageViewModel
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.InetAddress
import java.net.ServerSocket
import java.security.MessageDigest
import java.time.Duration
import java.util.Base64
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WebSocketClientTest {
    /**
     * Port 0 picks a free port, and the backlog of 1 allows one pending connection.
     */
    private val server = ServerSocket(0, 1, InetAddress.getLoopbackAddress())

    @Before
    fun setUp() {
        AppHelper.mApp = RuntimeEnvironment.getApplication()
        lazyInit(mapOf("ws_host" to "ws://127.0.0.1:${server.localPort}"))
    }

    /**
     * Polls every 10 ms for up to ten seconds and fails with "timed out"; needed because the
     * socket work runs off the test thread.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
        }
    }

    @Test
    fun failedConnectsRetryAfterTwoSecondsDoublingUpTo120() {
        // Closing the socket first makes the port refuse connections, so every attempt fails.
        server.close()
        val looper = shadowOf(Looper.getMainLooper())
        WebSocketClient.getInstance().connect()
        val delays = (1..8).map {
            // Waits until the client has posted its retry; nextScheduledTaskTime stays zero until
            // then.
            waitFor { looper.nextScheduledTaskTime != Duration.ZERO }
            // nextScheduledTaskTime is an uptime, so subtracting the current uptime gives the
            // delay.
            val delay = looper.nextScheduledTaskTime.toMillis() - SystemClock.uptimeMillis()
            // Advancing the looper by the delay runs the retry, which fails and posts the next
            // one; the eighth delay is only read.
            if (it < 8) looper.idleFor(Duration.ofMillis(delay))
            delay
        }
        // 2 s doubles up to 64 s; the next step, 128 s, is capped at 120 s and stays there.
        assertEquals(listOf(2000L, 4000L, 8000L, 16000L, 32000L, 64000L, 120000L, 120000L), delays)
    }

    @Test
    fun pushedStateReachesDeviceMessagesUnlessItHasNoDeviceId() {
        thread(isDaemon = true) {
            val socket = server.accept()
            // Reads the request headers up to the blank line to find the client's key.
            val key = socket.getInputStream().bufferedReader().lineSequence().takeWhile { it.isNotEmpty() }
                .first { it.startsWith("Sec-WebSocket-Key:", true) }.substringAfter(":").trim()
            // The accept value is the Base64 of the SHA-1 of the key plus the protocol's fixed
            // GUID, as the WebSocket handshake requires.
            val accept = Base64.getEncoder().encodeToString(
                MessageDigest.getInstance("SHA-1").digest((key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").toByteArray()))
            val out = socket.getOutputStream()
            out.write("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\nSec-WebSocket-Accept: $accept\r\n\r\n".toByteArray())
            // The first message carries deviceId d1; the second has an empty one and must not
            // replace it in the view model.
            for (text in listOf("""{"msgType":"status","deviceId":"d1","deviceMap":"{\"child_lock_status\":\"open\"}"}""",
                                "{\"msgType\":\"status\",\"deviceId\":\"\",\"deviceMap\":\"{\\\"a\\\":1}\"}")) {
                // 0x81 marks a final text frame; the second byte is the unmasked payload length,
                // which holds for texts shorter than 126 bytes.
                out.write(byteArrayOf(0x81.toByte(), text.length.toByte()) + text.toByteArray())
            }
            // 0x88 with length 0 is a close frame, which ends the session after both texts.
            out.write(byteArrayOf(0x88.toByte(), 0))
            out.flush()
        }
        val client = WebSocketClient.getInstance()
        val messages = DeviceMessageViewModel.INSTANTCE.getMessage()
        client.connect()
        // isConnected turns false only in onClosing, which follows both frames.
        waitFor { messages.value != null && !client.isConnected }

        // Still d1 after the second push, which shows the message with an empty id was dropped.
        val message = messages.value!!
        assertEquals("d1", message.deviceId)
        assertEquals("status", message.msgType)
    }
}
