package com.rallato.app.ui.device.cook

import android.content.Intent
import androidx.compose.runtime.mutableStateOf
import com.rallato.app.bloc.StandIn
import com.rallato.app.bloc.lazyInit
import com.rallato.app.helper.AppHelper
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceFuncItemClone
import com.rallato.app.model.DeviceStatus
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.nio.file.Files
import kotlin.jvm.internal.Ref

/** The range hood: a wind speed chosen on an idle hood starts it, through the hub and the core against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class CookerHoodModeTest {
    @Test
    fun chosenWindSpeedRunsTheHood() {
        val host = "127.0.0.1:${StandIn.port}"
        lazyInit(mapOf("http_host" to "http://$host/", "ws_host" to "ws://$host", "web_host" to "http://$host/",
            "cache_dir" to Files.createTempDirectory("bloc").toString()))
        val model = DeviceViewModel.INSTANTCE
        val id = "a1b2c3d4e083"
        runBlocking {
            model.sendVerifyCode("13800000083", "login")
            model.loginByCode("13800000083", StandIn.expect("sms 13800000083 "))
            AppHelper.mToken = model.uiState.user.user.token
            model.bindDevice(id, "RH-X90", "SKU-RHX90", "")
            model.loadHomeData()
            model.refreshDevice(id)
        }
        AppHelper.deviceList = DeviceAppVO.transferRustHomeData()
        AppHelper.currentHomeIndex = AppHelper.deviceList.indexOfFirst { it.deviceId == id }
        val device = Ref.ObjectRef<DeviceAppVO>().apply { element = AppHelper.deviceList[AppHelper.currentHomeIndex] }
        val wind = DeviceFuncItemClone.transform(model.uiState.device.current.cookerHoodState.get().windControlList.get()[0])
        val activity = Robolectric.buildActivity(CookerHoodModeActivity::class.java, Intent().putExtra("deviceId", id)).create().get()
        val uiStatus = mutableStateOf(DeviceStatus.UNUSED.code)

        runBlocking { switchCookerMode(device, wind, activity, uiStatus) }
        val map = model.uiState.device.current.deviceCharacterMap.get()
        assertEquals("working", map.current_status_alias)
        assertEquals(wind.code, map.current_mode_code.get())
        assertEquals(DeviceStatus.WORKING.code, uiStatus.value)
        assertEquals(wind.name, device.element.tipState.value)
    }
}
