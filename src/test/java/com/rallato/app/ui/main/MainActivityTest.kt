package com.rallato.app.ui.main

import com.rallato.app.bloc.StandIn
import com.rallato.app.bloc.lazyInit
import android.os.Looper
import com.rallato.app.helper.AppHelper
import com.rallato.app.ui.login.SplashActivity
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.nio.file.Files

/** The start for a signed-in user: the launcher opens MainActivity, through the hub and the core against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    fun signedInStartListsTheUsersDevices() {
        val host = "127.0.0.1:${StandIn.port}"
        lazyInit(mapOf("http_host" to "http://$host/", "ws_host" to "ws://$host", "web_host" to "http://$host/",
            "cache_dir" to Files.createTempDirectory("bloc").toString()))
        val model = DeviceViewModel.INSTANTCE
        runBlocking {
            model.sendVerifyCode("13800000031", "login")
            model.loginByCode("13800000031", StandIn.expect("sms 13800000031 "))
            // Stores the token where the app reads it, so the splash screen starts from a
            // signed-in state.
            AppHelper.mToken = model.uiState.user.user.token
            model.bindDevice("a1b2c3d4e5f6", "RW-F10", "SKU-RWF10", "")
            model.bindDevice("a1b2c3d4e5f7", "RO-S60", "SKU-ROS60", "")
        }

        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val end = System.currentTimeMillis() + 20_000
        // The loop stops as soon as an activity is started, or at the 20 second deadline without
        // throwing itself.
        while (shadowOf(splash).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            Thread.sleep(10)
        }
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component?.className)
        val activity = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()

        assertFalse(activity.isFinishing)
        // The devices, then the empty entry of the add-device page.
        assertEquals(listOf("a1b2c3d4e5f6", "a1b2c3d4e5f7", ""), AppHelper.deviceList.map { it.deviceId })
    }
}
