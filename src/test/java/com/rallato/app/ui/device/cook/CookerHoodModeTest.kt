/*
 * Opens the range hood's screen from its home card and checks that its controls change the device
 * state the model reloads. A second test checks that the power-on retry coroutine confirms after
 * the command succeeds. A third puts the cleaning notice on screen and sends the cleaning command.
 * The Choreographer is paused with a 16 ms frame delay, so frames come only as waitFrames moves
 * the clock. This keeps looping animations from keeping the looper busy. tap() finds a text and
 * clicks the nearest clickable ancestor, because the text node itself often has no click action.
 */
package com.rallato.app.ui.device.cook

import android.app.Application
import android.app.Activity
import androidx.activity.compose.setContent
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.rallato.app.R
import com.rallato.app.component.washdetail.PowerOnRetryCoroutine
import com.rallato.app.helper.AppHelper
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceFuncItemClone
import com.rallato.app.model.DeviceItemModel
import com.rallato.app.model.DeviceSettingClone
import com.rallato.app.model.FunctionClone
import com.rallato.app.ui.setting.Screens
import com.rallato.app.ui.setting.Screens.hasText
import com.rallato.app.ui.setting.Screens.click
import com.rallato.app.ui.setting.Screens.laidOut
import com.rallato.app.ui.setting.Screens.waitFrames
import com.rallato.app.ui.setting.Screens.nodes
import com.rallato.app.ui.setting.ShadowAnalytics
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

/** The range hood opened from its home card: the screen draws, and its wind, light and delayed-off controls reach the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application::class, shadows = [ShadowAnalytics::class], instrumentedPackages = ["com.umeng"], qualifiers = "w360dp-h1600dp")
class CookerHoodModeTest {
    /** Taps the nearest clickable holder of a text, as a finger on the text would. */
    private fun Activity.tap(text: String) {
        // Searches the laid-out semantics tree and climbs parents until one has an OnClick action.
        // If no ancestor does, node!! throws.
        val owner = laidOut()
        var node: SemanticsNode? = owner.first { listOf(it).hasText(text) }
        while (node != null && SemanticsActions.OnClick !in node.config) node = node.parent
        node!!.config[SemanticsActions.OnClick].action!!()
    }

    @Test
    fun hoodControlsChangeTheDevice() {
        // Frames come only when the clock moves, so the screen's endless animations leave the looper idle.
        ShadowChoreographer.setPaused(true)
        // Each frame then moves the clock 16 ms.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        val model = Screens.signIn("13800000083")
        val activity = Screens.openFromCard(model, "a0c0e0000083", "RH-X90", CookerHoodModeActivity::class.java)
        // Reads the map again on every call, so each wait sees the state after the model reloads.
        fun state() = model.uiState.device.current.deviceCharacterMap.get()

        // The screen loads the hood's switches and settings when it resumes.
        waitFrames { activity.nodes().hasText("延时关机") }
        // Tapping the light text must lead to light_status "open".
        activity.tap("照明")
        waitFrames { state().light_status == "open" }

        // Clicks the first toggleable node. The wait after it expects isDelayShutdown to become
        // "1".
        activity.nodes().first { SemanticsProperties.ToggleableState in it.config }.config[SemanticsActions.OnClick].action!!()
        waitFrames { state().isDelayShutdown.orElse("") == "1" }
        // The countdown is in seconds, as the screen's label reads it.
        assertEquals(180L, model.uiState.device.current.cookerHoodState.get().delayShutdownCountdown.orElse(0L))

        // A wind speed tap must set both the mode code and the working status.
        activity.tap("低速")
        waitFrames { state().current_mode_code.orElse("") == "wind_low" && state().current_status_alias == "working" }
    }

    @Test
    fun runButtonConfirmsOnceThePowerOnCommandSucceeds() {
        // The device is bound and loaded first, so the coroutine has a device to power on.
        val model = Screens.signIn("13800009283")
        runBlocking {
            model.bindDevice("a0c0e0009283", "RH-X90", "SKU-RHX90", "")
            model.loadHomeData()
        }
        model.resetState()
        var confirmed = false
        var cancelled = false
        runBlocking {
            // The third argument is called on cancel and the fourth on confirm. run() completes
            // inside runBlocking before the flags are read.
            PowerOnRetryCoroutine(this, model, { cancelled = true }, { confirmed = true }, "a0c0e0009283",
                mutableStateOf(DeviceFuncItemClone(code = "wind_low"))).run()
        }
        // Passes only if confirm ran and cancel did not.
        assertTrue(confirmed && !cancelled)
    }

    @Test
    fun startCleaningOnTheCleaningNoticeSendsTheCleaningCommand() {
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        val model = Screens.signIn("13800009284")
        val activity = Screens.openFromCard(model, "a0c0e0009284", "RH-X90", CookerHoodModeActivity::class.java)
        // Finds the device card whose id matches the activity's. first() throws if the card is
        // missing.
        val device = Ref.ObjectRef<DeviceAppVO>().apply { element = AppHelper.deviceList.first { it.deviceId == activity.deviceId } }
        // The screen's content as the activity builds it, with a cancelable cleaning notice open as a cleaning setting's tap leaves it.
        val off = { mutableStateOf(false) }
        val empty = { mutableStateOf("") }
        val isShowNotice = mutableStateOf(true)
        // Replaces the activity's content with the mode content alone. The notice is shown from
        // the start, and "高温清洁" is the setting passed in.
        activity.setContent {
            ModeContentLambda(device, 0.dp, LazyListState(), isShowNotice, off(), off(), off(), activity, activity, rememberCoroutineScope(), model,
                off(), off(), mutableStateOf(listOf<FunctionClone>()), empty(), mutableStateOf("高温清洁"), empty(), empty(),
                mutableStateOf(listOf<DeviceFuncItemClone>()), off(), mutableStateOf(Color.Black), off(), mutableStateOf(DeviceFuncItemClone.init("", "", "")),
                mutableStateOf(0), mutableStateOf(listOf<DeviceFuncItemClone>()), 360f, empty(), empty(),
                mutableStateOf(mutableStateListOf<DeviceItemModel>()), empty(), off(), mutableStateOf(listOf<DeviceSettingClone>()), mutableStateOf(true),
                mutableListOf("关机"), off(), mutableStateOf(0), mutableStateOf(0), listOf(R.drawable.ic_power))()
        }
        // The button is searched for and clicked in the dialog's window, not the activity's.
        waitFrames { activity.nodes(dialog = true).hasText("启动清洁") }
        activity.click("启动清洁", dialog = true)
        // The map can be absent for a moment while the device list reloads after the command.
        waitFrames { model.uiState.device.current.deviceCharacterMap.map { it.current_mode_code.orElse("") }.orElse("") == "highTemperCleaning" }
    }
}
