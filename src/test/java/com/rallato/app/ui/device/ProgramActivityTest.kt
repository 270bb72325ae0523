package com.rallato.app.ui.device

import android.app.Application
import android.content.Intent
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.AppSession
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceState2
import com.rallato.app.ui.setting.Screens
import com.rallato.app.ui.setting.Screens.click
import com.rallato.app.ui.setting.Screens.hasText
import com.rallato.app.ui.setting.Screens.nodes
import com.rallato.app.ui.setting.ShadowAnalytics
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** One washer program screen: start, then pause through the confirmation, via the hub and the core against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ShadowAnalytics::class], instrumentedPackages = ["com.umeng"])
class ProgramActivityTest {
    @Test
    fun startThenConfirmedPauseReachTheWasher() {
        val model = Screens.signIn("13800000061")
        val id = "a0c0e0000061"
        runBlocking {
            model.bindDevice(id, "RW-F10", "SKU-RWF10", "")
            model.loadHomeData()
        }
        AppHelper.deviceList = DeviceAppVO.transferRustHomeData()
        AppHelper.currentHomeIndex = AppHelper.deviceList.indexOfFirst { it.deviceId == id }
        AppHelper.currentDevice = DeviceState2.mapper.transform(model.uiState.device.bind_list.first { it.deviceId == id })
        AppHelper.initCurrentModeCache()
        AppSession.INSTANTCE.init(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(ProgramActivity::class.java, Intent().putExtra("deviceId", id)).setup().get()
        fun alias() = model.uiState.device.current.deviceCharacterMap.map { it.current_status_alias }.orElse("")

        activity.click("开始")
        Screens.waitUntil { alias() == "working" && activity.nodes().hasText("暂停") }
        // The same button takes no second tap within a second.
        val started = System.currentTimeMillis()
        Screens.waitUntil { System.currentTimeMillis() - started > 1100 }

        // Pausing a running program asks first; only the confirmation sends the pause.
        activity.click("暂停")
        Screens.waitUntil { activity.nodes().hasText("确认") }
        check(alias() == "working")
        activity.click("确认")
        Screens.waitUntil { alias() == "paused" && activity.nodes().hasText("继续") && !activity.nodes().hasText("确认") }
    }
}
