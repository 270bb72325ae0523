/*
 * Drives the add-device flow across five activities under Robolectric. A simulated washer is found
 * in a BLE scan and answers the Wi-Fi credentials written to it over GATT. The test hands over
 * from one screen to the next with next(), which takes the intent the current activity started.
 * until() pumps the main looper and lays out the Compose tree, because the window draws no frames,
 * so node searches see current content. A second test provisions over UDP instead: a loopback
 * socket answers, and system properties point the provisioner at it.
 */
package com.rallato.app.ui.device.connect

import android.Manifest
import android.app.Activity
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService
import android.bluetooth.le.ScanResult
import android.content.Intent
import android.net.wifi.WifiManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.text.AnnotatedString
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.AppSession
import com.rallato.app.ui.setting.Screens
import com.rallato.app.ui.setting.Screens.click
import com.rallato.app.ui.setting.Screens.hasText
import com.rallato.app.ui.setting.Screens.nodes
import com.rallato.app.ui.setting.ShadowAnalytics
import com.rallato.app.viewmodel.WifiProvisioner
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowWifiInfo
import java.io.ByteArrayOutputStream
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.time.Duration

/** A washer in BLE range, added from the add-device screen: Wi-Fi credentials over GATT, online, bound at the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w411dp-h891dp", shadows = [ShadowAnalytics::class], instrumentedPackages = ["com.umeng"])
class AddDeviceTest {
    /**
     * The id the simulated washer reports in both tests. The first test expects it in the bind
     * list and the second in the provisioning result.
     */
    private val id = "a0b1c2000141"

    /** The washer's side of GATT: it takes the written frames and, once it has the Wi-Fi credentials, reports its id as connected. */
    private fun washer(): BluetoothDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("A0:B1:C2:00:01:41").also { device ->
        shadowOf(device).setName("Rallato-Washer")
        // Runs when the app opens GATT to this device. It adds a service and two characteristics
        // under WifiProvisioner's own UUIDs, so service discovery finds what the app looks for.
        shadowOf(device).setGattConnectionInterceptor { gatt ->
            val gattShadow = shadowOf(gatt)
            val write = BluetoothGattCharacteristic(WifiProvisioner.WRITE_UUID, BluetoothGattCharacteristic.PROPERTY_WRITE, 0)
            val read = BluetoothGattCharacteristic(WifiProvisioner.READ_UUID, BluetoothGattCharacteristic.PROPERTY_READ, 0)
            gattShadow.addDiscoverableService(BluetoothGattService(WifiProvisioner.SERVICE_UUID, 0).apply {
                addCharacteristic(write)
                addCharacteristic(read)
            })
            // The app's callback is kept before it is replaced, so every event the wrapper gets
            // still reaches the app.
            val app = gattShadow.gattCallback
            // Collects the bytes of every write, so a JSON split over several writes is matched
            // once it is complete.
            val received = ByteArrayOutputStream()
            gattShadow.setGattCallback(object : BluetoothGattCallback() {
                override fun onConnectionStateChange(g: BluetoothGatt, status: Int, newState: Int) = app.onConnectionStateChange(g, status, newState)
                override fun onServicesDiscovered(g: BluetoothGatt, status: Int) = app.onServicesDiscovered(g, status)
                override fun onCharacteristicRead(g: BluetoothGatt, c: BluetoothGattCharacteristic, status: Int) = app.onCharacteristicRead(g, c, status)
                // The reply is put into the read characteristic before the write is forwarded, so
                // the app's next read already finds it. It is only set once the written bytes name
                // the Home network.
                override fun onCharacteristicWrite(g: BluetoothGatt?, c: BluetoothGattCharacteristic?, status: Int) {
                    received.write(c!!.value)
                    if (received.toString().contains("\"essid\":\"Home\"")) read.value = frame("{\"device_id\":\"$id\",\"connected\":\"true\"}")
                    app.onCharacteristicWrite(g, c, status)
                }
            })
            // Reports the connection so the app's callback starts its discovery and writes.
            gattShadow.notifyConnection(device.address)
        }
    }

    /**
     * Frames a JSON body: a fixed first byte, a fixed second byte, the body length in two
     * big-endian bytes, the body, then one byte that XORs all bytes before it. A 300-byte body
     * gives length bytes 0x01 and 0x2C.
     */
    private fun frame(json: String): ByteArray {
        val body = json.toByteArray()
        val head = byteArrayOf(0xBE.toByte(), 3, (body.size shr 8).toByte(), body.size.toByte()) + body
        return head + head.fold(0) { a, b -> a xor b.toInt() }.toByte()
    }

    /**
     * Waits until the activity has started another one, takes that intent, checks its target
     * class, and builds the target through setup() so it reaches the resumed state.
     */
    private fun <T : Activity> next(from: Activity, type: Class<T>): T {
        until { shadowOf(from).peekNextStartedActivity() != null }
        val intent: Intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /**
     * Depth-first search for the first view in the tree that is a Compose root for tests.
     */
    private fun View.composeRoot(): ViewRootForTest? =
        this as? ViewRootForTest ?: (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).composeRoot() } }

    /** Runs the main looper until [condition] holds, laying out the screen of [on] (its window draws no frames here). */
    private fun until(on: Activity? = null, condition: () -> Boolean) {
        // Gives up after 60 seconds. Each turn moves the looper 16 ms, lays out the Compose root
        // of the given activity, if any, and sleeps 10 ms so background threads can progress.
        val end = System.currentTimeMillis() + 60_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            on?.window?.decorView?.composeRoot()?.measureAndLayoutForTest()
            Thread.sleep(10)
        }
    }

    @Test
    fun washerFoundOverBleEndsBoundAtTheStandIn() {
        // The model is signed in first, because the final check reloads its home data.
        val model = Screens.signIn("13800000141")
        val app = RuntimeEnvironment.getApplication()
        AppSession.INSTANTCE.init(app)
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION)
        // The phone reports Home as its Wi-Fi, matching the essid the washer waits for.
        shadowOf(app.getSystemService(WifiManager::class.java)).setConnectionInfo(ShadowWifiInfo.newInstance().also { shadowOf(it).setSSID("Home") })
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        val washer = washer()
        // Adds the washer to the BLE scan results with signal strength -40, so the add screen can
        // list it by name.
        shadowOf(BluetoothAdapter.getDefaultAdapter().bluetoothLeScanner).addScanResult(ScanResult(washer, null, -40, 0))

        val add = Robolectric.buildActivity(AddDeviceActivity::class.java).setup().get()
        until(add) { add.nodes().hasText("Rallato-Washer") }
        add.click("Rallato-Washer")
        val wifi = next(add, ChooseWIFIActivity::class.java)
        until(wifi) { wifi.nodes().hasText("Home") }
        // Types the password into the first node on the screen that accepts text.
        wifi.nodes().first { SemanticsActions.SetText in it.config }.config[SemanticsActions.SetText].action!!(AnnotatedString("home-pass"))
        wifi.click("下一步")
        val scan = next(wifi, ScanBleActivity::class.java)
        // The scan screen is also given the washer through a classic discovery broadcast.
        app.sendBroadcast(Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, washer))
        until(scan) { scan.nodes().hasText("滚筒洗衣机") }
        scan.click("滚筒洗衣机")
        val connect = next(scan, ConnectDeviceActivity::class.java)

        // The connect screen moves on by itself once provisioning finishes, and it must go to the
        // success screen.
        until { shadowOf(connect).peekNextStartedActivity() != null }
        assertEquals(ConnectSuccessActivity::class.java.name, shadowOf(connect).nextStartedActivity.component!!.className)
        // The bind list is read only after a reload, and it must hold exactly this id with model
        // RW-F10.
        runBlocking { model.loadHomeData() }
        assertEquals(listOf(id to "RW-F10"), model.uiState.device.bind_list.map { it.deviceId to it.deviceModel })
    }

    @Test
    fun hotspotDeviceThatFirstRepliesWithItsStatusIsProvisioned() {
        AppHelper.mApp = RuntimeEnvironment.getApplication()
        // Port 0 lets the system pick a free port. Its number goes to the provisioner through the
        // properties.
        val device = DatagramSocket(0, InetAddress.getLoopbackAddress())
        // Answers the first datagram with a status message first and the acknowledgement with the
        // device id second. The provisioner must therefore skip the status reply. The thread is a
        // daemon, so a receive that never returns cannot keep the JVM alive.
        Thread {
            val packet = DatagramPacket(ByteArray(512), 512)
            device.receive(packet)
            for (reply in listOf("{\"method\":\"status\"}", "{\"method\":\"ack\",\"parameter\":{\"method\":\"set_wifi_info\",\"device_id\":\"$id\"}}")) {
                device.send(DatagramPacket(reply.toByteArray(), reply.length, packet.socketAddress))
            }
        }.apply { isDaemon = true }.start()
        val settings = mapOf("ap_host" to "127.0.0.1", "ap_port" to device.localPort.toString(), "udp_port" to "0")
        // Each setting is read from a system property named rallato.device plus the key.
        settings.forEach { (name, value) -> System.setProperty("rallato.device.$name", value) }
        // The properties are cleared and the socket closed even when the assertion fails, so no
        // later test sees them.
        try {
            // Success comes back as the pair true and the id from the acknowledgement.
            assertEquals(true to id, runBlocking { WifiProvisioner.sendUdpConfig("Home", "home-pass") })
        } finally {
            settings.keys.forEach { System.clearProperty("rallato.device.$it") }
            device.close()
        }
    }
}
