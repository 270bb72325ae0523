package com.rallato.app.ui.device.cook

import androidx.compose.runtime.mutableStateOf
import com.rallato.app.bloc.StandIn
import com.rallato.app.bloc.lazyInit
import com.rallato.app.helper.AppHelper
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceModeClone
import com.rallato.app.model.DeviceStatus
import com.rallato.app.model.UserDeviceModeStatsClone
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import com.rallato.app.ui.setting.ShadowAnalytics
import java.nio.file.Files

/** The dishwasher's mini bar: starting the chosen mode and pausing it, through the hub and the core against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowAnalytics::class])
class DishModeTest {
    @Test
    fun midButtonStartsThenPausesTheChosenMode() {
        val host = "127.0.0.1:${StandIn.port}"
        lazyInit(mapOf("http_host" to "http://$host/", "ws_host" to "ws://$host", "web_host" to "http://$host/",
            "cache_dir" to Files.createTempDirectory("bloc").toString()))
        val model = DeviceViewModel.INSTANTCE
        val id = "a1b2c3d4e082"
        runBlocking {
            model.sendVerifyCode("13800000082", "login")
            model.loginByCode("13800000082", StandIn.expect("sms 13800000082 "))
            AppHelper.mToken = model.uiState.user.user.token
            model.bindDevice(id, "RD-W13", "SKU-RDW13", "")
            model.loadHomeData()
            model.loadModes(id)
        }
        AppHelper.deviceList = DeviceAppVO.transferRustHomeData()
        val device = AppHelper.deviceList.first { it.deviceId == id }
        val mode = DeviceModeClone.FACTORY.transform(model.uiState.device.current.userModes.get()[1])
        AppHelper.userDeviceModeStatsList = mode.userDeviceModeStatsList.map { UserDeviceModeStatsClone.reTransform(it) }
        val working = mutableStateOf(false)
        val click = { status: Int -> runBlocking { ModeClickHandler(model, device, RuntimeEnvironment.getApplication(), this, mutableStateOf(mode), working)(status) } }

        click(DeviceStatus.WORKING.code)
        assertEquals("working", model.uiState.device.current.deviceCharacterMap.get().current_status_alias)
        assertEquals(mode.id, model.uiState.device.current.currentDeviceMode.get().id)

        click(DeviceStatus.PAUSED.code)
        assertEquals("paused", model.uiState.device.current.deviceCharacterMap.get().current_status_alias)
    }
}
