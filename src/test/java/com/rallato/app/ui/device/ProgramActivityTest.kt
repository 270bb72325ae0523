/*
 * Runs real ProgramActivity screens under Robolectric for a freshly signed-in user with a bound
 * washer, taps buttons by their visible text through the Screens helpers, and waits until both the
 * shown nodes and the core's current device state match what is expected. open sets the shared
 * AppHelper globals the activity reads before launching it, so it must run after signIn and before
 * any click. The com.umeng package is instrumented so that ShadowAnalytics can take over its
 * calls. The tests cover starting and pausing, setting and then cancelling a reservation, and
 * ending a run of a non-default mode.
 */
package com.rallato.app.ui.device

import android.app.Application
import android.content.Intent
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.AppSession
import com.rallato.app.http.WebSocketClient
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceState2
import com.rallato.app.ui.setting.Screens
import com.rallato.app.ui.setting.Screens.click
import com.rallato.app.ui.setting.Screens.hasText
import com.rallato.app.ui.setting.Screens.nodes
import com.rallato.app.ui.setting.ShadowAnalytics
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.time.LocalDate
import java.time.LocalDateTime

/** The washer's program screen: start, pause and a reservation through the confirmations, via the hub and the core against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ShadowAnalytics::class], instrumentedPackages = ["com.umeng"])
class ProgramActivityTest {
    /** Binds a washer of the signed-in user, builds the home list as MainActivity does and opens the washer's program screen. */
    private fun open(model: DeviceViewModel, id: String): ProgramActivity {
        // runBlocking makes binding and the home load finish before the globals below are read.
        runBlocking {
            model.bindDevice(id, "RW-F10", "SKU-RWF10", "")
            model.loadHomeData()
        }
        // currentHomeIndex must point at this washer in deviceList, which loadHomeData filled.
        AppHelper.currentHomeIndex = AppHelper.deviceList.indexOfFirst { it.deviceId == id }
        // currentDevice is built from the core's bind-list entry for this id; first throws if the
        // bind did not add it.
        AppHelper.currentDevice = DeviceState2.mapper.transform(model.uiState.device.bind_list.first { it.deviceId == id })
        AppHelper.initCurrentModeCache()
        // AppSession is initialized before setup runs the activity through create, start and
        // resume.
        AppSession.INSTANTCE.init(RuntimeEnvironment.getApplication())
        return Robolectric.buildActivity(ProgramActivity::class.java, Intent().putExtra("deviceId", id)).setup().get()
    }

    /**
     * The current status alias from the core's state, or "" when there is no state map.
     */
    private fun alias(model: DeviceViewModel) = model.uiState.device.current.deviceCharacterMap.map { it.current_status_alias }.orElse("")

    @Test
    fun startThenConfirmedPauseReachTheWasher() {
        val model = Screens.signIn("13800000061")
        val activity = open(model, "a0c0e0000061")
        fun alias() = alias(model)

        activity.click("开始")
        // Waits on both, so the next tap finds the 暂停 button on screen.
        Screens.waitUntil { alias() == "working" && activity.nodes().hasText("暂停") }
        // The same button takes no second tap within a second.
        val started = System.currentTimeMillis()
        // 1100 ms leaves some margin past the one-second guard.
        Screens.waitUntil { System.currentTimeMillis() - started > 1100 }

        // Pausing a running program asks first; only the confirmation sends the pause.
        activity.click("暂停")
        Screens.waitUntil { activity.nodes().hasText("确认") }
        // Before confirming, the washer must still be working.
        check(alias() == "working")
        activity.click("确认")
        // The dialog must also be gone, which shows the confirmation closed it.
        Screens.waitUntil { alias() == "paused" && activity.nodes().hasText("继续") && !activity.nodes().hasText("确认") }
    }

    @Test
    fun acceptedReservationShowsItsEndTimeAndIsCancelled() {
        val model = Screens.signIn("13800000062", socket = true)
        val id = "a0c0e0000062"
        val first = open(model, id)
        WebSocketClient.getInstance().connect()
        // The socket must be connected before the reservation, so its push reaches the screen.
        Screens.waitUntil { WebSocketClient.getInstance().isConnected }

        // A reservation as the parameter sheet's 立即预约 sends it: the washer is to finish three hours from now.
        val end = LocalDateTime.now().plusHours(3)
        // The tomorrow flag is true when three hours from now falls on the next date;
        // operationMapProcess supplies the stats argument.
        runBlocking { model.appointDevice(id, "${end.hour}", "${end.minute}", end.toLocalDate() != LocalDate.now(), stats = DeviceAppVO.operationMapProcess()) }
        // updateResult of true means the core accepted the reservation.
        check(model.updateResult.value == true)
        // The device's pushed state reaches the open screen, and the screen opens again while the reservation is set.
        Screens.waitUntil { first.nodes().hasText("预计完成时间") }
        // Minutes until the end, read from the home card the push updated.
        val minutes = AppHelper.deviceList[AppHelper.currentHomeIndex].appointFinishTime.value
        // The range 178 to 180 allows for minutes that pass and rounding since end was computed.
        check(minutes.toLong() in 178..180 && first.nodes().hasText("${minutes}分钟"))
        // A second screen for the same device must show the reservation from state alone.
        val activity = Robolectric.buildActivity(ProgramActivity::class.java, Intent().putExtra("deviceId", id)).setup().get()
        Screens.waitUntil { activity.nodes().hasText("预计完成时间") }

        // Cancelling asks first; the confirmation powers the washer off, brings back its first common mode and marks it resting.
        activity.click("取消预约")
        Screens.waitUntil { activity.nodes().hasText("确认") }
        activity.click("确认")
        // Waits until the core reports resting and loading has finished, so the calls that follow
        // the cancel are done.
        Screens.waitUntil { AppHelper.currentDevice.deviceCharacterMap.get().current_status_alias == "resting" && model.loadingState.value == false }
        check(alias(model) == "resting" && !activity.nodes().hasText("预计完成时间"))
    }

    @Test
    fun endingARunOfAnotherModeSetsTheFirstModeAgain() {
        val model = Screens.signIn("13800000063")
        val id = "a0c0e0000063"
        val activity = open(model, id)
        // Loads the user's modes so modeCacheList holds this washer's first mode.
        runBlocking { model.loadUserModes(id) }
        // The !! fails the test if no modes were cached for the device.
        val first = AppHelper.modeCacheList[id]!!.first().id

        // Picks another mode before starting, so ending the run has a mode to set back.
        activity.click("快速洗")
        activity.click("开始")
        Screens.waitUntil { alias(model) == "working" && activity.nodes().hasText("结束") }
        // Confirms the running mode is not the first one.
        check(model.uiState.device.current.currentDeviceMode.get().id != first)
        val started = System.currentTimeMillis()
        // The same pause as in the first test, past the button's one-second guard.
        Screens.waitUntil { System.currentTimeMillis() - started > 1100 }

        // Ending the run powers the washer off and sets its first mode again.
        activity.click("结束")
        Screens.waitUntil { activity.nodes().hasText("确认") }
        activity.click("确认")
        Screens.waitUntil { AppHelper.currentDevice.deviceCharacterMap.get().current_status_alias == "resting" && model.loadingState.value == false }
        // After the stop, the core's current mode is the first cached mode again.
        check(model.uiState.device.current.currentDeviceMode.get().id == first)
    }
}
