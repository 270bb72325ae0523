/*
 * Signs in fresh before each case, then calls ScanActivity.handleScannedCode directly with a
 * scanned code and reads the shadow activity for what it started, its result and whether it is
 * finishing. lazyInit points the core's HTTP and web hosts at StandIn's local port and gives it a
 * temp cache directory. loginByCode uses the code StandIn.expect returns for the sms line. The
 * token and mApp go onto AppHelper. The cases cover the default path to the result screen, handing
 * the code back when isGoResultAc is false, and an unknown code.
 */
package com.rallato.app.ui.device.connect

import android.app.Activity
import android.app.Application
import android.content.Intent
import com.rallato.app.bloc.StandIn
import com.rallato.app.bloc.lazyInit
import com.rallato.app.helper.AppHelper
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.nio.file.Files

/** ScanActivity's handling of a scanned SN code, through DeviceViewModel and the core against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ScanTest {
    /**
     * The shared INSTANTCE is used, so state from an earlier case stays in it; each case therefore
     * scans its own code.
     */
    private val model = DeviceViewModel.INSTANTCE

    @Before
    fun signIn() {
        val host = "http://127.0.0.1:${StandIn.port}/"
        lazyInit(mapOf("http_host" to host, "ws_host" to "ws://127.0.0.1:1", "web_host" to host,
            "cache_dir" to Files.createTempDirectory("bloc").toString()))
        AppHelper.mApp = RuntimeEnvironment.getApplication()
        runBlocking {
            model.sendVerifyCode("13800000611", "login")
            model.loginByCode("13800000611", StandIn.expect("sms 13800000611 "))
        }
        // Read after runBlocking returns, so the login has finished and the token is filled.
        AppHelper.mToken = model.uiState.user.user.token
    }

    /** Created only: the scan line's endless animation would keep a composed screen's looper busy. */
    private fun scan(intent: Intent = Intent()) = Robolectric.buildActivity(ScanActivity::class.java, intent).create().get()

    @Test
    fun scannedSnOpensTheResultScreen() {
        val scan = scan()
        // The activity is passed both as the receiver and as the last argument; runBlocking makes
        // the lookup finish before the shadow is read.
        runBlocking { scan.handleScannedCode(model, "ROB45A00611", scan) }
        val next = shadowOf(scan).nextStartedActivity
        assertEquals(ScanResultActivity::class.java.name, next.component!!.className)
        assertEquals("ROB45A00611", next.getStringExtra("barCode"))
        // The skuCode copied onto AppHelper has to equal the one the lookup stored in the model's
        // sn_device_info.
        assertEquals(model.uiState.device.sn_device_info.skuCode, AppHelper.skuCode)
        assertTrue(scan.isFinishing)
    }

    @Test
    fun scannedSnGoesBackToTheCallingPage() {
        val scan = scan(Intent().putExtra("isGoResultAc", false))
        runBlocking { scan.handleScannedCode(model, "ROB45A00612", scan) }
        assertEquals(Activity.RESULT_OK, shadowOf(scan).resultCode)
        // The result extra is read under "barcode", while the result screen's extra above is read
        // under "barCode"; each assert checks its own key.
        assertEquals("ROB45A00612", shadowOf(scan).resultIntent.getStringExtra("barcode"))
        assertNull(shadowOf(scan).nextStartedActivity)
    }

    @Test
    fun unknownSnKeepsTheScannerOpen() {
        val scan = scan()
        // A code StandIn does not know leaves the scanner running: nothing is started and the
        // activity is not finishing.
        runBlocking { scan.handleScannedCode(model, "ZZZ000000613", scan) }
        assertNull(shadowOf(scan).nextStartedActivity)
        assertFalse(scan.isFinishing)
    }
}
