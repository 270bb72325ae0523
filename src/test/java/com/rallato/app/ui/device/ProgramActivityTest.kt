package com.rallato.app.ui.device

import android.content.Intent
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.rallato.app.bloc.StandIn
import com.rallato.app.bloc.lazyInit
import com.rallato.app.helper.AppHelper
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceModeClone
import com.rallato.app.model.DeviceState2
import com.rallato.app.model.DeviceStatus
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.nio.file.Files
import kotlin.jvm.internal.Ref

/** One washer program: the screen's start and pause-confirm handlers, through the hub and the core against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class ProgramActivityTest {
    @Test
    fun startThenConfirmedPauseReachTheWasher() {
        val host = "127.0.0.1:${StandIn.port}"
        lazyInit(mapOf("http_host" to "http://$host/", "ws_host" to "ws://$host", "web_host" to "http://$host/",
            "cache_dir" to Files.createTempDirectory("bloc").toString()))
        val model = DeviceViewModel.INSTANTCE
        val id = "a1b2c3d4e061"
        runBlocking {
            model.sendVerifyCode("13800000061", "login")
            model.loginByCode("13800000061", StandIn.expect("sms 13800000061 "))
            AppHelper.mToken = model.uiState.user.user.token
            model.bindDevice(id, "RW-F10", "SKU-RWF10", "")
            model.loadHomeData()
            model.loadModes(id)
        }
        AppHelper.deviceList = DeviceAppVO.transferRustHomeData()
        AppHelper.currentHomeIndex = AppHelper.deviceList.indexOfFirst { it.deviceId == id }
        AppHelper.currentDevice = DeviceState2.mapper.transform(model.uiState.device.bind_list.first { it.deviceId == id })
        AppHelper.initCurrentModeCache()
        val mode = DeviceModeClone.FACTORY.transform(model.uiState.device.current.userModes.get()[1])
        val activity = Robolectric.buildActivity(ProgramActivity::class.java, Intent().putExtra("deviceId", id)).setup().get()

        val item = AppHelper.deviceList[AppHelper.currentHomeIndex]
        val status = Ref.ObjectRef<MutableState<DeviceStatus>>().apply { element = item.workState }
        val locked = Ref.ObjectRef<MutableState<Boolean>>().apply { element = item.lockedState }
        val uiStatus = mutableStateOf(DeviceStatus.UNUSED.code)
        val loading = mutableStateOf(false)
        val confirm = mutableStateOf(false)
        val confirmPaused = mutableStateOf(false)
        val play = mutableStateOf(false)
        val currentMode = mutableStateOf(mode)
        runBlocking {
            StatusButtonClick(status, this, activity, locked, loading, mutableStateOf(true), item, model, activity, uiStatus,
                currentMode, mutableStateOf(false), mutableStateOf(false), mutableStateOf(""), mutableStateOf(false),
                confirm, confirmPaused, play)()
        }
        assertEquals("working", model.uiState.device.current.deviceCharacterMap.get().current_status_alias)
        assertEquals(mode.id, model.uiState.device.current.currentDeviceMode.get().id)
        assertEquals(DeviceStatus.WORKING.code, uiStatus.value)
        assertFalse(loading.value)

        // A running washer asks for confirmation first; confirming sends the pause.
        runBlocking {
            StatusButtonClick(status, this, activity, locked, loading, mutableStateOf(true), item, model, activity, uiStatus,
                currentMode, mutableStateOf(false), mutableStateOf(false), mutableStateOf(""), mutableStateOf(false),
                confirm, confirmPaused, play)()
        }
        assertTrue(confirm.value && confirmPaused.value)
        runBlocking {
            ProgramActivityR(this, status, confirmPaused, model, item, uiStatus, loading, play, activity, mutableStateOf(0),
                mutableStateOf(listOf(mode)), currentMode, mutableStateOf(0), mutableStateOf(false), confirm)()
        }
        assertEquals("paused", model.uiState.device.current.deviceCharacterMap.get().current_status_alias)
        assertEquals(DeviceStatus.PAUSED.code, uiStatus.value)
        assertFalse(confirm.value)
        assertFalse(confirmPaused.value)
    }
}
