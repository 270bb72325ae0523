package com.rallato.app.ui.main

import com.rallato.app.bloc.StandIn
import com.rallato.app.bloc.lazyInit
import com.rallato.app.helper.AppHelper
import com.rallato.app.http.WebSocketClient
import com.rallato.app.ui.login.SplashActivity
import com.rallato.app.ui.setting.Screens
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.nio.file.Files

/** A fresh sign-in after the app's socket opened on the first screen: a device minute at the stand-in reaches the home card. */
@RunWith(RobolectricTestRunner::class)
class LiveCardTest {
    @Test
    fun deviceMinuteReachesTheHomeCard() {
        val host = "127.0.0.1:${StandIn.port}"
        lazyInit(mapOf("http_host" to "http://$host/", "ws_host" to "ws://$host", "web_host" to "http://$host/",
            "cache_dir" to Files.createTempDirectory("bloc").toString()))
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        Screens.waitUntil { WebSocketClient.getInstance().isConnected }

        val model = DeviceViewModel.INSTANTCE
        val id = "a0c0e0000131"
        runBlocking {
            model.sendVerifyCode("13800000131", "login")
            model.loginByCode("13800000131", StandIn.expect("sms 13800000131 "))
            AppHelper.mToken = model.uiState.user.user.token
            model.bindDevice(id, "RW-F10", "SKU-RWF10", "")
            model.sendCommand(id, "activate")
        }
        Robolectric.buildActivity(MainActivity::class.java).setup()
        fun card() = AppHelper.deviceList.first { it.deviceId == id }.remainTimeState.value.toString()
        // toInt fails if the state does not hold a plain number; for example, 45 here means the
        // wait below expects 44.
        val minutes = card().toInt()

        Screens.test("tick", "{}")
        Screens.waitUntil { card() == "${minutes - 1}" }
    }
}
