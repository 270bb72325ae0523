/*
 * Runs the core's device events against the test backend: binding by SN, power and mode commands
 * checked in the view and in WebSocket pushes, and the error left by a command to an unbound
 * device. Each test signs in with its own phone number and uses its own device id.
 */
package com.rallato.app.bloc

import com.rallato.app.models.DeviceEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.net.URI
import java.net.http.HttpClient
import java.net.http.WebSocket
import java.util.Optional
import java.util.concurrent.CompletionStage
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

class DeviceCoreTest : StandIn() {
    /** Binds the device id a pairing would report, with the product that the SN names. */
    private fun bindBySn(id: String, sn: String) {
        // The SN lookup fills sn_device_info, and the bind takes the model and SKU from it, so the
        // lookup must run first.
        device(DeviceEvent.DeviceInfoBySN(sn))
        val info = state().device.sn_device_info
        assertEquals(sn, info.sn)
        device(DeviceEvent.BindDevice(id, info.deviceSerial.get().deviceModel.get(), info.skuCode, sn))
    }

    /**
     * DeviceOperate takes nine optional arguments after the operation; only modeId can be set here
     * and the rest are sent empty.
     */
    private fun operate(id: String, op: String, modeId: Optional<String> = Optional.empty()) = device(DeviceEvent.DeviceOperate(id, op,
        modeId, Optional.empty(), Optional.empty(), Optional.empty(), Optional.empty(), Optional.empty(), Optional.empty(), Optional.empty()))

    @Test
    fun bindingBySnPutsDeviceInBindList() {
        signIn("13800000011")
        bindBySn("a0c0e0000011", "ROB45A00011")
        assertEquals("", state().error_code)
        assertTrue(state().device.bind_list.any { it.deviceId == "a0c0e0000011" })
        // After binding, the same SN lookup also carries the bound device id.
        device(DeviceEvent.DeviceInfoBySN("ROB45A00011"))
        assertEquals(Optional.of("a0c0e0000011"), state().device.sn_device_info.deviceId)
    }

    @Test
    fun powerOnAndModeStartReachViewAndWebSocket() {
        signIn("13800000012")
        val id = "a0c0e0000012"
        bindBySn(id, "RWF10A00012")
        val frames = LinkedBlockingQueue<String>()
        // The socket opens before any command, with the signed-in token and the "wamp"
        // subprotocol, so the pushes those commands cause are queued in frames.
        val ws = HttpClient.newHttpClient().newWebSocketBuilder().header("token", state().user.user.token).subprotocols("wamp")
            .buildAsync(URI("ws://127.0.0.1:$port/deviceWebSocket"), object : WebSocket.Listener {
                override fun onText(socket: WebSocket, data: CharSequence, last: Boolean): CompletionStage<*>? {
                    frames.put(data.toString())
                    // The default onText asks for the next message; without it the socket would
                    // deliver no further frames.
                    return super.onText(socket, data, last)
                }
            }).get(10, TimeUnit.SECONDS)

        // WasherDetail makes this device the current one, whose status the following asserts read.
        device(DeviceEvent.WasherDetail(id))
        assertEquals(id, state().device.current.deviceId)
        // Powering off before powering on makes the "waiting" status a real change rather than the
        // state it began in.
        operate(id, "power_off")
        assertEquals("resting", state().device.current.deviceCharacterMap.get().current_status_alias)
        operate(id, "power_on")
        assertEquals("waiting", state().device.current.deviceCharacterMap.get().current_status_alias)

        device(DeviceEvent.ModeList(id, "1"))
        // Index 1 needs at least two user modes in the list.
        val mode = state().device.current.userModes.get()[1]
        operate(id, "activate", Optional.of(mode.id))
        val current = state().device.current
        assertEquals("", state().error_code)
        assertEquals("working", current.deviceCharacterMap.get().current_status_alias)
        assertEquals(mode.id, current.currentDeviceMode.get().id)
        assertTrue(current.modeList.isPresent)
        // Each poll waits up to 10 s; earlier frames are skipped until one names this device and
        // contains "working".
        generateSequence { frames.poll(10, TimeUnit.SECONDS) ?: throw AssertionError("no push for $id") }
            .first { it.contains("\"deviceId\":\"$id\"") && it.contains("working") }
        // abort closes the socket at once, without a close handshake.
        ws.abort()
    }

    @Test
    fun commandToUnboundDeviceLeavesError() {
        signIn("13800000013")
        device(DeviceEvent.BindList())
        assertTrue(state().device.bind_list.none { it.deviceId == "a0c0e00000ff" })
        // The id is first confirmed absent from the bind list, so the command has to fail with
        // 403, an error message and no current device.
        device(DeviceEvent.ChildLockSetup("a0c0e00000ff", "open_child_lock"))
        assertEquals("403", state().error_code)
        assertNotEquals("", state().error_msg)
        assertEquals("", state().device.current.deviceId)
    }
}
