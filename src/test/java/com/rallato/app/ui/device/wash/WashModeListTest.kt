package com.rallato.app.ui.device.wash

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.os.Vibrator
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.Lifecycle
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.AppSession
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceModeClone
import com.rallato.app.model.DeviceStatus
import com.rallato.app.ui.setting.Screens
import com.rallato.app.ui.setting.Screens.click
import com.rallato.app.ui.setting.Screens.hasText
import com.rallato.app.ui.setting.Screens.nodes
import com.rallato.app.ui.setting.ShadowAnalytics
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

/** Washer programs through the wash screen's own code, the hub and the core against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ShadowAnalytics::class], instrumentedPackages = ["com.umeng"])
class WashModeListTest {
    @Test
    fun confirmingAModeStartsTheIdleWasher() {
        startWasher("13800000401", "a0c0e0000401")
    }

    @Test
    fun thePauseButtonPausesAndResumesTheWasher() {
        val (model, activity) = startWasher("13800000411", "a0c0e0000411")
        // The running screen animates without end: frames come only as the clock moves.
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        runBlocking { model.loadHomeData() }
        val device = DeviceAppVO.transferRustHomeData().first()
        assertEquals(DeviceStatus.WORKING, device.workState.value)
        val click = PowerToggleClick(device, activity, activity.getSystemService(Vibrator::class.java)!!, CoroutineScope(Dispatchers.Main),
            mutableStateOf(false), mutableStateOf(true), mutableStateOf(0), model)
        click()
        Screens.waitUntil { model.uiState.device.current.deviceCharacterMap.map { it.current_status_alias == "paused" }.orElse(false) }
        click()
        Screens.waitUntil { model.uiState.device.current.deviceCharacterMap.map { it.current_status_alias == "working" }.orElse(false) }
    }

    @Test
    @Config(qualifiers = "h4000dp")
    fun backAfterASortEditAsksToSave() {
        val model = Screens.signIn("13800000421")
        val id = "a0c0e0000421"
        runBlocking {
            model.bindDevice(id, "RW-F10", "SKU-RWF10", "")
            model.loadHomeData()
        }
        AppHelper.swtichSort = 2
        val activity = Robolectric.buildActivity(DeviceModeListActivity::class.java, Intent().putExtra("deviceId", id)).setup().get()
        Screens.waitUntil { model.uiState.device.current.userModes.map { it.isNotEmpty() }.orElse(false) && model.loadingState.value == false }
        // A tap on a selected mode moves it to the other section, which changes the sort.
        val name = DeviceModeClone.FACTORY.transform(model.uiState.device.current.userModes.get().first()).chineseName
        Screens.waitUntil { activity.nodes().hasText(name) }
        activity.click(name)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        activity.onBackPressedDispatcher.onBackPressed()
        Screens.waitUntil { activity.nodes().hasText("排序已修改，请确认") || activity.nodes(true).hasText("排序已修改，请确认") || activity.isFinishing }
        assertFalse(activity.isFinishing)
    }

    @Test
    fun onResumeTheProgramSectionsListTheModesThatAreNotCommonOnes() {
        val model = Screens.signIn("13800000726")
        val id = "a0c0e0000726"
        runBlocking {
            model.bindDevice(id, "RW-F10", "SKU-RWF10", "")
            model.loadHomeData()
        }
        AppSession.INSTANTCE.init(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(WashModeListActivity::class.java, Intent().putExtra("deviceId", id)).setup().get()
        val common = mutableStateOf(mutableStateListOf<DeviceModeClone>())
        val sections = mutableStateOf(mutableStateListOf<WashModeListActivity.SectionData>())
        ResumeObserver(CoroutineScope(Dispatchers.Main), common, model, activity, AppHelper.deviceList.first(), activity,
            mutableStateOf(mutableStateListOf()), LazyListState(), mutableStateOf(0), mutableStateOf(mutableStateListOf()),
            mutableStateOf(mutableStateListOf()), mutableStateOf(mutableStateListOf()), mutableStateOf(emptyMap()), sections,
            mutableStateOf(DeviceModeClone.FACTORY.empty())).onStateChanged(activity, Lifecycle.Event.ON_RESUME)
        Screens.waitUntil { sections.value.isNotEmpty() }

        val names = common.value.map { it.chineseName }
        val other = model.uiState.device.current.modes.get().map { DeviceModeClone.FACTORY.transform(it).chineseName }.first { it !in names }
        assertTrue(sections.value.flatMap { it.items }.any { it.chineseName == other })
    }

    private fun startWasher(phone: String, id: String): Pair<DeviceViewModel, WashModeListActivity> {
        val model = Screens.signIn(phone)
        runBlocking {
            model.bindDevice(id, "RW-F10", "SKU-RWF10", "")
            model.loadHomeData()
        }
        AppSession.INSTANTCE.init(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(WashModeListActivity::class.java, Intent().putExtra("deviceId", id)).setup().get()
        // The screen loads the device and its modes when it resumes.
        Screens.waitUntil { model.uiState.device.current.userModes.map { it.isNotEmpty() }.orElse(false) && model.loadingState.value == false }

        val mode = DeviceModeClone.FACTORY.transform(model.uiState.device.current.userModes.get()[1])
        val dialog = mutableStateOf(true)
        ModeSelectCallback(CoroutineScope(Dispatchers.Main), AppHelper.deviceList.first(), activity, model, activity,
            mutableStateOf(0), mutableStateOf(mutableStateListOf()), mutableStateOf(mutableStateListOf()), mutableStateOf(emptyMap()),
            mutableStateOf(mutableStateListOf()), mutableStateOf(mode), dialog)(false)

        assertFalse(dialog.value)
        Screens.waitUntil { model.uiState.device.current.deviceCharacterMap.map { it.current_status_alias == "working" }.orElse(false) }
        assertEquals(mode.id, model.uiState.device.current.currentDeviceMode.get().id)
        return model to activity
    }
}
