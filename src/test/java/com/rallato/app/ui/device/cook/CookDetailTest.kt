/*
 * Sets up an oven bound to a signed-in user and points the home list and current index at it. It
 * gives the oven the mode named 热风烤, then runs the detail screen's companion functions and click
 * handler by hand instead of through taps. initData fills the temperature and time pickers from
 * the mode, handleSubmitParam takes the picked 200, and invoking CookDetailClickHandler sends the
 * start. The asserts then read the model's current device for working status, the mode id and the
 * target temperature, and read the ui status state for WORKING.
 */
package com.rallato.app.ui.device.cook

import android.content.Intent
import androidx.compose.runtime.mutableStateOf
import com.rallato.app.bloc.StandIn
import com.rallato.app.bloc.lazyInit
import com.rallato.app.helper.AppHelper
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceModeClone
import com.rallato.app.model.DeviceStatus
import com.rallato.app.model.PickerKVFactory
import com.rallato.app.models.PickerKV
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.nio.file.Files
import kotlin.jvm.internal.Ref

/** The oven's detail screen: a steam-roast mode, its temperature picked and started, through the hub and the core against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class CookDetailTest {
    @Test
    fun pickedTemperatureStartsTheChosenMode() {
        // One host string serves both the http and ws URLs here, so the socket also points at
        // StandIn's port.
        val host = "127.0.0.1:${StandIn.port}"
        lazyInit(mapOf("http_host" to "http://$host/", "ws_host" to "ws://$host", "web_host" to "http://$host/",
            "cache_dir" to Files.createTempDirectory("bloc").toString()))
        val model = DeviceViewModel.INSTANTCE
        val id = "a1b2c3d4e081"
        runBlocking {
            model.sendVerifyCode("13800000081", "login")
            model.loginByCode("13800000081", StandIn.expect("sms 13800000081 "))
            AppHelper.mToken = model.uiState.user.user.token
            model.bindDevice(id, "RO-S60", "SKU-ROS60", "")
            model.loadHomeData()
            // refreshDevice loads the current device whose steamRoastModes are read below; without
            // it the mode lookup would find nothing to pick.
            model.refreshDevice(id)
        }
        AppHelper.deviceList = DeviceAppVO.transferRustHomeData()
        // indexOfFirst would give -1 for a missing id, and the next line would then throw; the
        // bind above is what makes the oven present.
        AppHelper.currentHomeIndex = AppHelper.deviceList.indexOfFirst { it.deviceId == id }
        val device = AppHelper.deviceList[AppHelper.currentHomeIndex]
        // FACTORY.transform turns the core's mode entry into the app's mode type, which both the
        // device and the screen states hold.
        val mode = DeviceModeClone.FACTORY.transform(model.uiState.device.current.steamRoastModes.get().first { it.chineseName == "热风烤" })
        device.currentMode = mode
        AppHelper.cookingMode = false
        AppHelper.customizeRecipe = false
        val activity = Robolectric.buildActivity(CookDetailActivity::class.java, Intent().putExtra("deviceId", id)).create().get()

        // The screen's pickers are filled from the mode's stats, then 200 ℃ is picked.
        val temp = mutableStateOf(PickerKVFactory.createPickerKV())
        val time = mutableStateOf(PickerKVFactory.createPickerKV())
        val modeIndex = Ref.ObjectRef<androidx.compose.runtime.MutableState<Int>>().apply { element = mutableStateOf(0) }
        // Only temp and time are read back afterwards; the other holders are fresh states the
        // function may write into.
        CookDetailActivity.initData(Ref.BooleanRef(), device, mutableStateOf(""), mutableStateOf(listOf()), mutableStateOf(listOf()), temp,
            mutableStateOf(""), mutableStateOf(listOf()), mutableStateOf(listOf()), time, mutableStateOf(false), mutableStateOf(""),
            mutableStateOf(listOf()), mutableStateOf(""), mutableStateOf(listOf()), mutableStateOf(mode), mutableStateOf(0), mutableStateOf(""),
            mutableStateOf(0), mutableStateOf(""))
        // 180 is the value the mode's stats put into the temperature picker before any pick.
        assertEquals(180L, temp.value.value)
        temp.value = PickerKVFactory.createPickerKV("200", 200)
        // Runs after the picker is set to 200, so the submit params carry the new temperature
        // rather than the 180 default.
        CookDetailActivity.handleSubmitParam(modeIndex, temp, time, "runTemperature")

        val uiStatus = mutableStateOf(DeviceStatus.UNUSED.code)
        runBlocking {
            // The handler is built with runBlocking's own scope and invoked at once, so the start
            // command finishes before the asserts run; the workState holder is the device's own
            // state, not a copy.
            CookDetailClickHandler(Ref.ObjectRef<androidx.compose.runtime.MutableState<Boolean>>().apply { element = mutableStateOf(false) },
                activity, activity.getSystemService(android.os.Vibrator::class.java)!!, device, this, modeIndex, mutableStateOf(false), uiStatus, model,
                mutableStateOf(""), mutableStateOf(""), temp, time, mutableStateOf(""), mutableStateOf(""), mutableStateOf(DeviceStatus.UNUSED),
                mutableStateOf(false), activity, Ref.ObjectRef<androidx.compose.runtime.MutableState<DeviceStatus>>().apply { element = device.workState },
                mutableStateOf(mode))()
        }
        val current = model.uiState.device.current
        assertEquals("working", current.deviceCharacterMap.get().current_status_alias)
        assertEquals(mode.id, current.currentDeviceMode.get().id)
        assertEquals("200", current.deviceCharacterMap.get().target_temperature)
        assertEquals(DeviceStatus.WORKING.code, uiStatus.value)
    }
}
